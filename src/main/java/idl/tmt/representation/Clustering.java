package idl.tmt.representation;

/**
 * Basic interface that any clustering scheme must extend
 *
 */
public interface Clustering {

    /**
     * Gets the number of clusters
     *
     * @return the number of clusters
     */
    public int getNumClusters();
    /**
     * Returns the number of documents clustered
     *
     * @return the number of documents clustered
     */
    public int getNumDocuments();

    /**
     * Returns an interface to the cluster indexed by clusterIndex
     *
     * @param clusterIndex the index of the desired cluster
     * @return a Cluster interface
     */
    public Cluster getCluster(int clusterIndex);
}
