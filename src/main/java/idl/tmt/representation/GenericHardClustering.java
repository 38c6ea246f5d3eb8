package idl.tmt.representation;

import idl.tmt.util.LogOddsUtil;
import idl.tmt.util.TermFrequencyUtil;

import java.util.ArrayList;

import weka.core.Utils;

/**
 * Implementation of the HardClustering interface meant for use in classes
 * that will implement SoftClustering.  Stores data for each cluster
 * seperately.  Thus, one can have a HardClustering object that doesn't need
 * to know which cluster something belongs to for cluster-specific operations.
 */
public class GenericHardClustering implements HardClustering {

    /** The hard clustering array, storing cluster membership of each doc */
    private int[] hardClustering;

    /** The clusters, one per cluster */
    private Cluster[] clusters;

    /** The collection used in this clustering (needed for term id <-> term mapping */
    private IndexedCollection collection;

    /** The util class used to find log-odds-ratios, if needed */
    private LogOddsUtil logOddsUtil;

    /** The util class used to find the most common terms, if needed */
    private TermFrequencyUtil termFreqUtil;

    /**
     * Constructor that converts soft clustering to hard clusters.  If a
     * document is equally likely to fit the model for two or more clusters,
     * the document will be assigned to the cluster with the lowest index.
     *
     * @param softCl the soft clustering to base the hard clustering on
     * @param collection the collection used in the clustering
     */
    public GenericHardClustering(SoftClustering softCl,
            IndexedCollection collection) {
        //Create data structures
        int numDocs = softCl.getNumDocuments();
        int numClusters = softCl.getNumClusters();
        this.collection = collection;
        hardClustering = new int[numDocs];
        clusters = new GenericHardCluster[numClusters];

        //figure out which cluster each doc is in
        for (int docID = 0; docID < numDocs; docID++) {
            // Utils.maxIndex keeps the first maximum it finds, so ties go to the lowest cluster
            // index. For example, (0.4, 0.4, 0.2) gives 0.
            hardClustering[docID] = Utils.maxIndex(
                    softCl.getClusterMembershipProbabilities(docID));
        }

        //build Cluster implementations from hard clustering
        for (int clusterID = 0; clusterID < numClusters; clusterID++) {
            clusters[clusterID] =
                    new GenericHardCluster(hardClustering, clusterID,
                    softCl.getCluster(clusterID).getPrior());
        }
    }

    /**
     * Returns the cluster that docID belongs to
     *
     * @param docID the document ID
     * @return the cluster membership
     */
    public int getClusterMembership(int docID) {
        return hardClustering[docID];
    }

    /**
     * Returns the number of clusters
     *
     * @return the number of clusters
     */
    public int getNumClusters() {
        return clusters.length;
    }

    /**
     * Returns an interface to the cluster indexed by clusterIndex
     *
     * @param clusterIndex the index of the desired cluster
     * @return a HardCluster interface
     */
    public Cluster getCluster(int clusterIndex) {
        return clusters[clusterIndex];
    }

    /**
     * Returns the number of documents clustered
     *
     * @return the number of documents clustered
     */
    public int getNumDocuments() {
        return hardClustering.length;
    }

    /**
     * Generates LogOddsUtil if it is not already initialized.
     */
    private void checkLOU() {
        if (logOddsUtil == null) {
            // Passes this object, so the utility sees the hard assignments, which must already be
            // complete. That is why it is never built in the constructor.
            logOddsUtil = new LogOddsUtil(collection, this);
        }
    }

    /**
     * Generates TermFrequencyUtil if it is not already initialized.
     */
    private void checkTFU() {
        if (termFreqUtil == null) {
            termFreqUtil = new TermFrequencyUtil(collection, this);
        }
    }

    /**
     * Provides a HardCluster view into a data representing a hard cluster's
     * data.  Class should be wrapped by clustering class, so no cluster
     * membership data is needed.
     *
     */
    private class GenericHardCluster implements HardCluster {

        /** The cluster's prior */
        private double prior;

        /** The document IDs in this cluster */
        private int[] docIDs;

        /** The index of this cluster */
        private int clusterID;

        /**
         * Constructor for a GenericHardCluster - This constructor requires
         * a cluster assignments array, a number indicating which
         * cluster this object represents, and the prior for the cluster.
         *
         * @param hardClustering the cluster assignments
         * @param clusterID the cluster number
         * @param prior the prior probability for this cluster
         */
        public GenericHardCluster(int[] hardClustering, int clusterID, double prior) {
            this.clusterID = clusterID;
            this.prior = prior;

            //find all docs in this cluster from hardClustering
            ArrayList docs = new ArrayList();
            // A scan in ascending document ID order, so docIDs comes out sorted. A cluster that
            // wins no documents gets an empty array.
            for (int docID = 0; docID < hardClustering.length; docID++) {
                if (hardClustering[docID] == clusterID) {
                    docs.add(new Integer(docID));
                }
            }

            //store all docs in this cluster in an int array
            docIDs = new int[docs.size()];
            for (int i = 0; i < docIDs.length; i++) {
                docIDs[i] = ((Integer)docs.get(i)).intValue();
            }
        }

        /**
         * Returns the IDs of the documents in this cluster, in ascending
         * order of document ID.
         *
         * @return an array of the document IDs in this cluster
         */
        public int[] getDocumentIDs() {
            // Returns the internal array itself, so a caller that changes it changes this cluster.
            return docIDs;
        }

        /**
         * Returns the number of documents in this cluster
         *
         * @return the number of documents in this cluster
         */
        public int getNumDocuments() {
            return docIDs.length;
        }

        /**
         * Returns the term ID for the term with LOR rank termRank
         *
         * @param termRank the term's rank
         * @return the term ID
         */
        public int getTermIDByLORRank(int termRank) {
            checkLOU();
            return logOddsUtil.getTermIDByRank(termRank, clusterID);
        }

        /**
         * Gets the LOR for a particular term
         *
         * @param termID the term's ID
         * @return the term's LOR
         */
        public double getTermLogOddsRatio(int termID) {
            checkLOU();
            return logOddsUtil.getLogOddsForTerm(clusterID, termID);
        }

        /**
         * Returns all the terms in this cluster with positive LORs
         *
         * @return all the terms with positive LORs
         */
        public int[] getAllPositiveLogOddsTerms() {
            checkLOU();
            ArrayList terms = new ArrayList();
            int termID;

            // Walks terms in rank order and stops at the first negative log-odds value. The break
            // relies on the ranking being descending. A log-odds value of exactly zero is still
            // included.
            for (int rank = 0; rank < collection.getNumTerms(); rank++) {
                termID = logOddsUtil.getTermIDByRank(rank, clusterID);

                if (logOddsUtil.getLogOddsForTerm(clusterID, termID) < 0) {
                    //No more terms in the map are positive
                    break;
                }

                terms.add(new Integer(termID));
            }

            int[] ret = new int[terms.size()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = ((Integer)terms.get(i)).intValue();
            }

            return ret;
        }

        /**
         * Gets the top N terms by LOR
         *
         * @param n the number of terms desired
         * @return the top N terms by LOR
         */
        public int[] getTopNLogOddsTerms(int n) {
            checkLOU();
            return logOddsUtil.topNTerms(n, clusterID);
        }

        /**
         * Returns the document ID with the given rank
         *
         * @param docRank the rank of the document desired
         * @return the document ID with the given rank
         */
        public int getDocumentIDByRank(int docRank) {
            // Rank here is only the position in ascending document ID order, not a ranking by
            // relevance.
            return docIDs[docRank];
        }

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
        public double getPrior() {
            return prior;
        }

        /**
         * Gets the term ID of the term with the given rank
         *
         * @param termRank the tank of the term desired
         * @return the term's ID
         */
        public int getTermIDByDocFreqency(int termRank) {
            checkTFU();
            return termFreqUtil.getTermIDByRank(termRank, clusterID);
        }

        /**
         * Gets the number of documents in this cluster that contain a given term
         *
         * @param termID the term's ID
         * @return the number of docs in the cluster that contain it
         */
        public int getTermDocFrequency(int termID) {
            checkTFU();
            return termFreqUtil.getNumDocsWithTerm(clusterID, termID);
        }

        /**
         * Gets the top N terms by document frequency
         *
         * @param n the number of terms desired
         * @return the top N terms by document frequency
         */
        public int[] getTopNFrequentTerms(int n) {
            checkTFU();
            return termFreqUtil.topNTerms(n, clusterID);
        }
    }
}
