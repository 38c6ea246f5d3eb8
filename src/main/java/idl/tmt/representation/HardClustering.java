package idl.tmt.representation;

/**
 * Defines a basic methods that a clustering which involves a strict cluster
 * assignment to documents must implement
 *
 */
public interface HardClustering extends Clustering {

    /**
     * Returns the cluster that docID belongs to
     *
     * @param docID the document ID
     * @return the cluster membership
     */
    public int getClusterMembership(int docID);
}
