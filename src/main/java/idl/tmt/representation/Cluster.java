package idl.tmt.representation;

/**
 * Basic interface that any clustering scheme must implement
 *
 */
public interface Cluster {

    /**
     * Returns the document ID with the given rank
     *
     * @param docRank the rank of the document desired
     * @return the document ID with the given rank
     */
    public int getDocumentIDByRank(int docRank);

    /**
     * Gets the prior of this cluster.  The prior may be obtained directly
     * from the clusterer for DensityBasedClusterers, or simply via frequency
     * estimates for clusterers that implement Drichlet distributions.  For
     * strict cluster assignments (such as k-means), the prior can be
     * computed by simply calculating the fraction of the collection in this
     * particular cluster.
     *
     * @return the prior
     */
    public double getPrior();
}
