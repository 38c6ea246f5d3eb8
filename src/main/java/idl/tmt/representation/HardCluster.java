package idl.tmt.representation;

/**
 * Interface that any clustering scheme that assigns documents deterministically
 * into a cluster (as opposed to giving a % chance any document is in the
 * cluster) must implement
 *
 */
public interface HardCluster extends Cluster {
    /**
     * Returns the IDs of the documents in this cluster.  Note these are not
     * ordered by any ranking strategy.
     *
     * @return the document IDs in this cluster
     */
    public int[] getDocumentIDs();

    /**
     * Returns the number of documents in this cluster
     *
     * @return the number of documents in this cluster
     */
    public int getNumDocuments();

    /**
     * Returns the term ID for the term with LOR rank termRank
     *
     * @param termRank the term's rank
     * @return the term ID
     */
    public int getTermIDByLORRank(int termRank);

    /**
     * Gets the LOR for a particular term
     *
     * @param termID the term's ID
     * @return the term's LOR
     */
    public double getTermLogOddsRatio(int termID);

    /**
     * Returns all the terms in this cluster with positive LORs
     *
     * @return all the terms with positive LORs
     */
    public int[] getAllPositiveLogOddsTerms();

    /**
     * Returns the top N terms by LOR
     *
     * @param n the number of terms desired
     * @return the top N terms by LOR
     */
    public int[] getTopNLogOddsTerms(int n);

    /**
     * Gets the term ID of the term with the given rank
     *
     * @param termRank the tank of the term desired
     * @return the term's ID
     */
    public int getTermIDByDocFreqency(int termRank);

    /**
     * Gets the number of documents in this cluster that contain a given term
     *
     * @param termID the term's ID
     * @return the number of docs in the cluster that contain it
     */
    public int getTermDocFrequency(int termID);

    /**
     * Gets the top N terms by document frequency
     *
     * @param n the number of terms desired
     * @return the top N terms by document frequency
     */
    public int[] getTopNFrequentTerms(int n);
}
