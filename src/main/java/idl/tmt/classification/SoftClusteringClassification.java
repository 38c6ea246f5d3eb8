package idl.tmt.classification;

import idl.tmt.representation.SoftClustering;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Classifies documents based on a clustering dataset in which
 * each document has a certain probability of membership in each
 * cluster.
 *
 * Classes are identified by names given in the config file.
 * If two clusters are given the same name, than the docs in these
 * (two) clusters will be associated with the same
 * class.
 *
 * @see SoftClustering
 */
public class SoftClusteringClassification implements DocumentClassification {

	private SoftClustering clustering;

	private String useClustering;

	private double probabilityThreshold;
	

	//
	// used for storing mappings
	//
	private HashMap oldClassesToClassNames;
	private HashMap classNamesToNewClasses;
	private HashMap oldClassesToNewClasses;

	public SoftClusteringClassification() {
		
		this.probabilityThreshold = 0.2;
		this.oldClassesToClassNames = new HashMap();
		this.classNamesToNewClasses = new HashMap();
		this.oldClassesToNewClasses = new HashMap();
	}

	/**
	 * Returns class ids for the given document.
	 *
	 * Classes are specified in the config file.  If no classes,
	 * an empty array is returned.
	 */
	public int[] getClasses(int docID) {

		// clustering must be set first; a null clustering throws here.
		double[] probs = this.clustering.getClusterMembershipProbabilities(docID);
		HashSet classes = new HashSet();
		for (int i = 0; i < probs.length; i++) {
			// Strictly greater than the threshold: with the default 0.2, a probability of exactly
			// 0.2 is not membership.
			if (probs[i] > this.probabilityThreshold) {
				Integer oldClass = new Integer(i);
				Object newClass = this.oldClassesToNewClasses.get(oldClass);
				// Clusters not named in the config are dropped, and a HashSet merges clusters that
				// map to the same class name.
				if (newClass != null)
					classes.add(newClass);
			}
		}

		int[] classInts = new int[classes.size()];
		Iterator i = classes.iterator();
		int counter = 0;
		while(i.hasNext()) {
			classInts[counter] = ((Integer)i.next()).intValue();
			counter++;
		}
		return classInts;
	}

	/**
	 * Gets the name of the given cluster class if the given class id
	 * was specified in the config file.  Will return null if the classID
	 * is not specified in the config file.
	 */
	public String getClassName(int classID) {
		
		// Bounds use the cluster count, while names are looked up by new class id, which runs 0 to
		// the number of distinct names minus 1.
		if (classID<0 ||
				classID > (this.clustering.getNumClusters() - 1))
			return null;

		if (this.classNamesToNewClasses == null)
			return null;

		String className = null;
		Iterator classNames = this.classNamesToNewClasses.keySet().iterator();
		while (classNames.hasNext()) {
			className = (String)classNames.next();
			int id = ((Integer)this.classNamesToNewClasses.get(className)).intValue();
			if (id == classID)
				return className;
		}
		return null;

	}

	/**
	 * Gets threshold that's used to determine membership for this classification system.
	 * Default is 0.2 (20%).
	 */
	public double getProbabilityThreshold() {

		return this.probabilityThreshold;
	}

	/**
	 * Get the name of the clustering that is used to classify.
	 */
	public String getUseClustering() {

		return this.useClustering;
	}

	/**
	 * Sets threshold that's used to determine membership for this classification system.
	 */
	public void setProbabilityThreshold(double threshold) {

		this.probabilityThreshold = threshold;
	}

	/**
	 * Sets the name of the clustering dataset used to classify documents.
	 */
	public void setUseClustering(String useClusteringName) {

		this.useClustering = useClusteringName;
	}

	/**
	 * Sets the clustering dataset used to classify documents.
	 */
	public void setClustering(SoftClustering softClustering) {

		this.clustering = softClustering;
	}

	/**
	 * Always returns 'cluster'.
	 */
	public String getName() {

		return "cluster";
	}

	/**
	 * Returns the number of classes specified in the config file.
	 */
	public int getNumClasses() {

		// Counts distinct class names, not clusters; two clusters sharing one name count once.
		return this.classNamesToNewClasses.size();
	}

	/**
	 * Sets the mappings from cluster class to class name.
	 *
	 * Format of String config should be <cluster-num> <class-name> (one per line).
	 */
	public void setConfig(String config) {

		if (config == null || config.equals("")) {
			// nothing to parse!
			return;
		}
		System.out.println("Parsing configuration: " + config);
		StringTokenizer st = new StringTokenizer(config,"\n");
		while (st.hasMoreElements()) {
			// Each line is "<cluster-num> <class-name>"; the name may contain spaces because
			// everything after the first space or tab is kept. Blank lines are skipped.
			String nextLine = st.nextToken().trim();
			if (nextLine.length() == 0) {
				continue;
			}
			// find index of space
			int indexOfSpace = nextLine.replace('\t', ' ').indexOf(' ');
			// parse out cluster number
			Integer oldClassID = Integer.valueOf
				(nextLine.substring(0,indexOfSpace));
			// parse out class name
			String className = nextLine.substring(indexOfSpace + 1);

			Integer newClassID = (Integer)this.classNamesToNewClasses.get(className);
			if (newClassID == null) {
				// New class ids are dense in first-seen name order. Example: "3 sports", "5 news",
				// "7 sports" give sports=0 and news=1.
				newClassID = new Integer(this.classNamesToNewClasses.size());
				this.classNamesToNewClasses.put(className,newClassID);
			}

			this.oldClassesToClassNames.put(oldClassID,className);
			// A cluster number listed twice keeps its last mapping.
			this.oldClassesToNewClasses.put(oldClassID,newClassID);
		}
	}


}
