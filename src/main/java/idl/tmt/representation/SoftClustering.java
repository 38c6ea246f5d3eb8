package idl.tmt.representation;

/**
 * A SoftClustering contains a set SoftClusters such that a document
 * can have a strong relationship to many clusters.
 *
 */
public interface SoftClustering extends Clustering {

	/**
	 * Returns one membership value per cluster for the given document.
	 */
	public double[] getClusterMembershipProbabilities(int docID);

	/**
	 *
	 * @return A hard clustering represenation of this fuzzy clustering based on the most likely assignment
	 */
	public HardClustering toHardClustering();

}
