package idl.tmt.tasks;

import idl.tmt.ToolkitEnvironment;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A runtime collection of Tasks to be performed
 */
public class TaskManager
{
    //This is a little wierd because some tasks need others done first
    //If adding new task types, need to make sure this is updated
    private LinkedList indexingTasks = new LinkedList();
    private LinkedList clusteringTasks = new LinkedList();
    private LinkedList analysisTasks = new LinkedList();
    private LinkedList otherTasks = null;

    /**
     * Default constructor
     */
    public TaskManager()
    {
    }

    /**
     * 
     * @param task the task to add to the task collection
     */
    public void addTask(ToolkitTask task)
    {
        // Tasks are grouped by type so performTasks can run all indexing before clustering and all
        // clustering before analysis, whatever the order they were added in.
        if (task instanceof IndexingTask)
            indexingTasks.add(task);
        else if (task instanceof ClusteringTask)
            clusteringTasks.add(task);
        else if (task instanceof AnalysisTask)
            analysisTasks.add(task);
        else
        {
            if (otherTasks==null)
                otherTasks = new LinkedList();
            otherTasks.add(task);
        }
    }


    /**
     * Performs all tasks
     *
     */
    public void performTasks() throws Exception
    {
        // Order matters: clustering reads collections registered by indexing, and analysis reads
        // both collections and clusterers.
        doTasks(indexingTasks);
        doTasks(clusteringTasks);
        doTasks(analysisTasks);
        doTasks(otherTasks);
    }

    private void doTasks(LinkedList tasks) throws Exception
    {
        // otherTasks stays null until a task of another type is added.
        if (tasks == null)
            return;
        Iterator it = tasks.iterator();
        while (it.hasNext())
        {
            ToolkitTask task = (ToolkitTask) it.next();
            System.out.print("task " + task.toString() + " ...");
            // An exception stops the whole run; later tasks are not attempted.
            task.performTask();
            System.out.println("done!");
        }
    }

    /**
     * @return a string representation of this task manager
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("TaskManager:\n");
        sb.append("IndexingTasks: [");
        Iterator tasks = indexingTasks.iterator();
        while (tasks.hasNext())
        {
            sb.append("\n").append(tasks.next().toString());
        }
        sb.append("]\nClusteringTasks: [");
        tasks = clusteringTasks.iterator();
        while (tasks.hasNext())
        {
            sb.append("\n").append(tasks.next().toString());
        }
        sb.append("]\nAnalyisisTasks: [");
        tasks = analysisTasks.iterator();
        while (tasks.hasNext())
        {
            sb.append("\n").append(tasks.next().toString());
        }
        sb.append("]");
        // The other-tasks list has no closing bracket.
        if (otherTasks!=null)
        {
            sb.append("\nOtherTasks: [");
            tasks = otherTasks.iterator();
            while (tasks.hasNext())
            {
                sb.append("\n").append(tasks.next().toString());
            }
        }
        return sb.toString();
    }

    /**
     * Sets the global output directory - where log files and final output are saved to
     * @param outputDir directory in which all output is saved
     */
    public void setOutputDir(String outputDir)
    {    
        // Stored in the shared ToolkitEnvironment singleton, so it affects every task, not just
        // this manager.
        ToolkitEnvironment.getInstance().setOutputDir(outputDir);
    }

    /**
     * @return The output directory being saved too
     */
    public String getOutputDir()
    {
        return ToolkitEnvironment.getInstance().getOutputDir();
    }
    

    /**
     * Sets the global log file - where final logs are saved
     * @param logFile the destinatio of the log file
     */
    public void setLogFile(String logFile)
    {
        ToolkitEnvironment.getInstance().setLogFile(logFile);
    }

    /**
     * @return the file where logs are saved
     */
    public  String getLogFile()
    {
        return ToolkitEnvironment.getInstance().getLogFile();
    }
}
