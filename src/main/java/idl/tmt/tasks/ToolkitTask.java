package idl.tmt.tasks;

/**
 * Represents an atomic task to be performed by the toolkit, How the task
 * operates is entirely dependent on the implementing class.
 */
public interface ToolkitTask
{
    /**
     * Performs the task with all the attached options
     */
    public void performTask() throws Exception;
    
    /**
     * @param saveToFile whether the task's result is saved to disk
     */
    public void setSaveToFile(boolean saveToFile);

}
