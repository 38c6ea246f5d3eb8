/*
 * Produces one kind of analysis output from an indexed collection and a clusterer, both looked up
 * by name in the shared ToolkitEnvironment singleton. The type string selects the output: an HTML
 * index page followed by per-cluster pages, a printed term analysis, or an RBInputGenerator data
 * file. A density-based clusterer is first wrapped with the collection into a SoftClustering,
 * which the HTML and RBInput/Table outputs use. Both names must already be registered when
 * performTask runs; TaskManager runs indexing and clustering tasks before analysis tasks so that
 * they can register them.
 */
package idl.tmt.tasks;

import idl.tmt.ToolkitEnvironment;
import idl.tmt.classification.DocumentClassification;
import idl.tmt.classification.SoftClusteringClassification;
import idl.tmt.representation.DensityBasedClustering;
import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.SoftClustering;
import idl.tmt.util.HTMLOutputUtil;
import idl.tmt.util.RBInputGenerator;
import idl.tmt.util.TermAnalysisUtil;

import java.io.File;
import java.util.Iterator;

import weka.clusterers.Clusterer;
import weka.clusterers.DensityBasedClusterer;

/**
 * Defines a analysis tasks
 * e.g. HTMLAnalysis
 */
public class AnalysisTask implements ToolkitTask
{
    /**
     * Key of the clusterer in ToolkitEnvironment, matching the name a ClusteringTask registers its
     * built clusterer under.
     */
    private String clustererName;
    /**
     * Key of the indexed collection in ToolkitEnvironment, matching the collectionName an
     * IndexingTask registers under.
     */
    private String collectionName;

    /**
     * Matched case-sensitively against "HTMLAnalysis", "TermAnalysis", "RBInput" and "Table"; any
     * other value produces nothing beyond the two "Using" lines.
     */
    private String type;
    /**
     * Passed to HTMLOutputUtil and used as the base of the RBInput file name, e.g. "run1" gives
     * "run1.rbdata".
     */
    private String name;
    /**
     * Read only by the RBInput/Table branch, which hands it to the SoftClusteringClassification.
     */
    private String config;

    /* (non-Javadoc)
     * @see idl.tmt.tasks.ToolkitTask#performTask()
     */
    public void performTask() throws Exception
    {
        ToolkitEnvironment env = ToolkitEnvironment.getInstance();
        IndexedCollection ic = env.getCollection(collectionName);
        System.out.println("Using collection: " + collectionName + " (" + ic+ ")");
        Clusterer clusterer = env.getClusterer(clustererName);
        System.out.println("Using clusterer: " + clustererName + " (" + clusterer.getClass().getName() + ")");
        SoftClustering softClustering = null;
        // The soft clustering is only built for density-based clusterers; for any other clusterer
        // it stays null and is passed on as null.
        if (clusterer instanceof DensityBasedClusterer)
        {
            softClustering = new DensityBasedClustering((DensityBasedClusterer)clusterer, ic);
        }
        if (type.equals("HTMLAnalysis"))
        {
            System.out.println("generating HTML analysis: " + name + " in directory " +
                    env.getOutputDir());
            HTMLOutputUtil hou= new HTMLOutputUtil(ic, softClustering, name, env.getOutputDir());
            hou.writeHTMLIndexPage();
            hou.writeHTMLClusterPages();
        }
        else if (type.equals("TermAnalysis"))
        {
            System.out.println("generating term analysis");
            // Works from the raw clusterer rather than the soft clustering, so it does not depend
            // on the density-based check above.
            new TermAnalysisUtil(ic, clusterer).printAnalysis();
        }
        else if (type.equals("RBInput") || type.equals("Table"))
        {
            RBInputGenerator rbg = new RBInputGenerator();
            rbg.setUseCollection(collectionName);
            // The soft clustering becomes a column of its own, added before the collection's
            // existing classifications.
            SoftClusteringClassification scc = new SoftClusteringClassification();
            scc.setClustering(softClustering);
            scc.setConfig(config);
            rbg.setColumn(scc);
            // Adds one further column per document classification attached to the collection, in
            // the collection's iteration order.
            Iterator classIt = ic.getDocumentClassifications().iterator();
            while (classIt.hasNext())
            {
                DocumentClassification dc = (DocumentClassification) classIt.next();
                rbg.setColumn(dc);
            }
            File outputDir = new File(env.getOutputDir());
            // E.g. output dir "out" and name "run1" give the absolute path of out/run1.rbdata.
            rbg.setOutputFile(new File(outputDir, name + ".rbdata").getAbsolutePath());
            rbg.generateOutput();
        }

    }

    /**
     * @param saveToFile ignored by analysis tasks
     */
    public void setSaveToFile(boolean saveToFile)
    {
    }


    /**
     * @param clustererName The clusterer name to set.
     */
    public void setClustererName(String clustererName)
    {
        this.clustererName = clustererName;
    }


    /**
     * @return Returns the clusterer name.
     */
    public String getClustererName()
    {
        return clustererName;
    }

    /**
     * @param collectionName The collection name to set.
     */
    public void setCollectionName(String collectionName)
    {
        this.collectionName = collectionName;
    }

    /**
     * @return Returns the collection name.
     */
    public String getCollectionName()
    {
        return collectionName;
    }

    /**
     * @param type The type to set.
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * @return Returns the type.
     */
    public String getType()
    {
        return type;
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
     * @return Returns the string representation of the analysis task
     */
    public String toString()
    {
        // The config value is left out of this description.
        StringBuffer sb = new StringBuffer();
        sb.append("AnalysisTask: type=").append(type);
        sb.append(" name=").append(name);
        sb.append(" use-collection=").append(collectionName);
        sb.append(" use-clusterer=").append(clustererName);
        return sb.toString();
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    /**
     * @return Returns the config.
     */
    public String getConfig()
    {
        return config;
    }
}
