/*
 * Builds a clusterer from a named indexed collection and registers it in ToolkitEnvironment under
 * this task's name. performTask rejects a task with no training set constructors, passes the
 * collection through each collection transformation in insertion order, then joins the Instances
 * from every constructor into one training set. The clusterer is trained on that set, registered,
 * and optionally serialized into the output directory. setClusterer must be called before
 * performTask or toString, since both dereference the clusterer.
 */
package idl.tmt.tasks;

import idl.tmt.ConfigurationException;
import idl.tmt.ToolkitEnvironment;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.transformations.CollectionTransformation;
import idl.tmt.training.TrainingSetConstructor;
import idl.tmt.util.SerializationUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import weka.clusterers.Clusterer;
import weka.core.Instances;

/**
 * Sets up all tasks involving the creation of a clusterer
 */

public class ClusteringTask implements ToolkitTask
{
    /**
     * Key under which the built clusterer is registered, and base of its file name when saved.
     */
    private String name;
    private String collectionName;
    /**
     * False by default, so the clusterer is only written to disk when explicitly requested.
     */
    private boolean saveToFile;
    private Clusterer clusterer;
    /**
     * Applied one after another, in the order added, before any training set is constructed.
     */
    private LinkedList collectionTransformations = new LinkedList();
    /**
     * Must hold at least one constructor; their instances are combined in the order added.
     */
    private LinkedList traniningSetConstructors = new LinkedList();

    /**
     * E.g. name "km" saves to the output dir + "/km.clusterer.dat".
     */
    public static final String CLUSTERER_SUFFIX = ".clusterer.dat";

    
    /* (non-Javadoc)
     * @see idl.tmt.tasks.ToolkitTask#performTask()
     */
    public void performTask() throws Exception
    {
        // Checked before the collection is fetched, so a task without training sets fails before
        // any transformation touches the collection.
        if (traniningSetConstructors.size()==0)
            throw new ConfigurationException("Must specify training before clustering");
        ToolkitEnvironment env = ToolkitEnvironment.getInstance();
        IndexedCollection ic = env.getCollection(collectionName);
        // Each transformation receives the collection returned by the environment, and its status
        // is printed after it runs.
        if (!collectionTransformations.isEmpty())
        {
            System.out.println("Applying Collection Transformations:");
            Iterator transformations = collectionTransformations.iterator();
            while(transformations.hasNext())
            {
                CollectionTransformation trans = (CollectionTransformation) transformations.next();
                System.out.print("\t" + trans.toString());
                trans.transformCollection(ic);
                System.out.println(" " + trans.getStatus());
            }
            System.out.println("done.");
        }
        Instances trainingInst = null;
        Iterator it = traniningSetConstructors.iterator();
        System.out.println("Building Training Set:");
        while(it.hasNext())
        {
            TrainingSetConstructor set = (TrainingSetConstructor) it.next();
            System.out.print("\t" + set.toString());
            Instances nextInst = set.constructTrainingSet(ic);
            // The first constructor's Instances object becomes the accumulator and later sets are
            // appended to it one instance at a time; e.g. sets of 100 and 40 instances leave 140
            // in the first object.
            if (trainingInst!=null)
            {
                for (int i=0; i<nextInst.numInstances(); i++)
                    trainingInst.add(nextInst.instance(i));
            }
            else
                trainingInst = nextInst;
            System.out.println(" " + set.getStatus());
        }
        System.out.println("done.");
        System.out.print("Building clusterer...");
        // Registration follows the build, so if building throws, nothing is added to the
        // environment under this name.
        clusterer.buildClusterer(trainingInst);
        System.out.println(" done.");
        env.addClusterer(name, clusterer);
        if (saveToFile)
        {
            System.out.print("Saving clusterer to disk...");
            // The cast needs the clusterer to implement Serializable, otherwise it throws a
            // ClassCastException after the clusterer has already been registered.
            SerializationUtil.writeObject((Serializable) clusterer, env.getOutputDir() + "/" + name + CLUSTERER_SUFFIX);
            System.out.println(" done.");
        }
    }

    /**
     * @param clusterer The clusterer to set.
     */
    public void setClusterer(Clusterer clusterer)
    {
        this.clusterer = clusterer;
    }


    /**
     * @return Returns the clusterer.
     */
    public Clusterer getClusterer()
    {
        return clusterer;
    }

    /**
     * @param set The training set constructor to add.
     */
    public void addTrainingSet(TrainingSetConstructor set)
    {
        // The order of calls fixes the order in which training sets are combined.
        traniningSetConstructors.add(set);
    }

    /**
     * @param collectionName The collectionName to set.
     */
    public void setCollectionName(String collectionName)
    {
        this.collectionName = collectionName;
    }


    /**
     * @return Returns the collectionName.
     */
    public String getCollectionName()
    {
        return collectionName;
    }


    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }


    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param ct collection transformation to apply to collection before creating a training set
     */
    public void addTransformation(CollectionTransformation ct)
    {
        collectionTransformations.add(ct);
    }

    /**
     * @param saveToFile whether the built clusterer is saved to disk
     */
    public void setSaveToFile(boolean saveToFile)
    {
        this.saveToFile = saveToFile;
    }

    /**
     * @return The string representation of this clustering task
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ClusteringTask: name=").append(name);
        sb.append(" collectionName=").append(collectionName);
        sb.append(" saveToFile=").append(saveToFile);
        // Dereferences the clusterer, so a clusterer must be set before this task is printed.
        sb.append("\nClusterer: ").append(clusterer.getClass().getName());
        sb.append("\nTrainingSets:\n");
        Iterator it = traniningSetConstructors.iterator();
        while (it.hasNext())
            sb.append("\t").append(it.next().toString()).append("\n");
        sb.append("\nTransformations:\n");
        it = collectionTransformations.iterator();
        while (it.hasNext())
            sb.append("\t").append(it.next().toString()).append("\n");
        sb.append("\n");
        return sb.toString();
    }
}
