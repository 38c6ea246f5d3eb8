package idl.tmt.representation;

/**
 * A soft cluster is a cluster in which the member documents can either be probabilistically associated
 * with the cluster or have a fuzzy membership.  Thus documents may be strongly associated with
 * multiple clusters.  If you desire a single best cluster then you should extract a Cluster from
 * this SoftCluster.
 *
 */
public interface SoftCluster extends Cluster {

	/**
	 *  The number of documents that belong to this
	 *  cluster (maybe fuzzy) may be "unbounded" so
	 * this method asks for a maximum number of documents
	 * to return which have the most association with
	 * the given cluster.
	 */
	public int[] getTopNDocumentIDs(int n);

	/**
	 * Returns the membership strength of a single document in this cluster.
	 */
	public double getProbabilityForDocID(int docID);
}
