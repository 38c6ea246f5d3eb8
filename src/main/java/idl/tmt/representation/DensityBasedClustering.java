package idl.tmt.representation;

import idl.tmt.util.ArrayUtils;

import weka.clusterers.DensityBasedClusterer;
import weka.core.Instances;

/**
 * Performs Clustering that is based on Density Based Clustering algorithms, such
 * as Expectation Maximization.
 *
 */
public class DensityBasedClustering implements SoftClustering {

    /** The array of Cluster interfaces */
    private Cluster[] clusters;

    /** The confidences of each document's membership in the clusters */
    private double[][] docsClusters, clustersDocs;

    /** The converted hard clustering */
    private HardClustering hardCl;

    /** The collection on which we performed clustering */
    private IndexedCollection collection;

    /**
     * Creates a new DensityBasedClustering instance in which membership
     * probabilities for the given collection are determined from the
     * given clusterer
     *
     * @param clusterer the Cluster estimator
     * @param collection the document collection
     * @exception Exception if problems are encountered generating
     * membership probabilities.
     */
    public DensityBasedClustering(
            DensityBasedClusterer clusterer,
            IndexedCollection collection) throws Exception {
        //Get the Weka instances for this collection
        Instances data = collection.getMatrix().toWekaInstances();

        int numClusters = clusterer.numberOfClusters();
        int numDocs = data.numInstances();
        clusters = new Cluster[numClusters];
        docsClusters = new double[numDocs][numClusters];
        this.collection = collection;

        //get membership probabilities from the (already trained) estimator
        for (int docID = 0; docID < numDocs; docID++) {
            // Each row holds one document's probabilities over the clusters, so its length must
            // equal numClusters.
            docsClusters[docID] =
                    clusterer.distributionForInstance(data.instance(docID));
        }

        //reorganize the data to store by cluster, instead of doc
        clustersDocs = ArrayUtils.getTranspose(docsClusters);

        //create a new Cluster instance for each cluster
        for (int clusterID = 0; clusterID < numClusters; clusterID++) {
            clusters[clusterID] =
                    new DensityBasedSoftCluster(clustersDocs[clusterID],
                    clusterer.clusterPriors()[clusterID]);
        }
    }

    /**
     * Returns an array of the weights that say how strongly a document belongs to each cluster
     *
     * @param docID the document ID
     * @return the confidences
     */
    public double[] getClusterMembershipProbabilities(int docID) {
        double[] ret = new double[clusters.length];

        // Copies the row so callers cannot change the stored probabilities.
        for (int i = 0, len = ret.length; i < len; i++) {
            ret[i] = docsClusters[docID][i];
        }

        return ret;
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
     * Returns the cluster indexed by clusterIndex
     *
     * @param clusterIndex the index of the desired cluster
     * @return the Cluster
     */
    public Cluster getCluster(int clusterIndex) {
        return clusters[clusterIndex];
    }

    /**
     * Returns a hard clustering representation of this soft clustering
     *
     * @return the hard clustering
     */
    public HardClustering toHardClustering() {
        // Built lazily and cached, so repeated calls return the same object.
        if (hardCl == null) {
            hardCl = new GenericHardClustering(this, collection);
        }
        
        return hardCl;
    }

    /**
     * Returns the number of documents clustered
     *
     * @return the number of documents clustered
     */
    public int getNumDocuments() {
        return docsClusters.length;
    }

    /**
     * Provides a Cluster view into a document ID and associated confidence
     * array for solft-clustering based cluster estimation.
     */
    private class DensityBasedSoftCluster implements SoftCluster {

        private double[] probabilities;

        private int[] sortedOrdering;

        private double prior;

        /**
         * Constructor for a DensityBasedSoftCluster.  Includes probabilities for
         * how well each document fits the cluster
         *
         * @param probabilities the probabilities for each document
         * @param prior the prior of the cluster
         */
        protected DensityBasedSoftCluster(double[] probabilities, double prior) {
            this.probabilities = probabilities;
            this.prior = prior;
            // The ordering is computed once here. Rank 0 is the document at the extreme selected
            // by the boolean flag.
            sortedOrdering = ArrayUtils.getSortedOrdering(probabilities, true);
        }

        /**
         * Returns an array of the top N document IDs in this cluster, as
         * ranked by their membership probabilities.
         *
         * @param n the number of document IDs desired
         * @return an array of the top N document IDs
         */
        public int[] getTopNDocumentIDs(int n) {
            // n must not exceed the number of documents, or the copy loop throws
            // ArrayIndexOutOfBoundsException.
            int[] ret = new int[n];

            for (int rank = 0; rank < n; rank++) {
                ret[rank] = sortedOrdering[rank];
            }

            return ret;
        }

        /**
         * Returns the probability for the document with ID docID
         *
         * @param docID the document's ID
         * @return the probability for the document
         */
        public double getProbabilityForDocID(int docID) {
            return probabilities[docID];
        }

        public int getDocumentIDByRank(int docRank) {
            return sortedOrdering[docRank];
        }

        public double getPrior() {
            return prior;
        }
    }    
}
