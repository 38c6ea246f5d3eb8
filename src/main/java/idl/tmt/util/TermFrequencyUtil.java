/*
 * Ranks the terms of each cluster of a hard clustering by raw count: the constructor tallies each
 * term ID of every document under that document's cluster, then stores one ranked term ordering
 * per cluster. Later methods only read these two arrays, so they reflect the collection and
 * clustering as they were at construction.
 */
package idl.tmt.util;

import idl.tmt.representation.HardClustering;
import idl.tmt.representation.IndexedCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class TermFrequencyUtil {

    private int numClusters;
    private int numTerms;
    private int numDocs;
    private IndexedCollection collection;
    /**
     * Counts are held as doubles because this array is what gets passed to getSortedOrdering;
     * getNumDocsWithTerm casts each back to int.
     */
    private double[][] numDocsWithTerm; //note: total number of occurrences of term in cluster == number of docs with term
    private int[][] termIDByRank; //indexed by [clusterID][index]

    public TermFrequencyUtil(IndexedCollection collection, HardClustering clustering) {
        this.collection = collection;
        this.numDocs = collection.getNumDocs();
        this.numTerms = collection.getNumTerms();
        this.numClusters = clustering.getNumClusters();
        this.numDocsWithTerm = new double[numClusters][numTerms];
        this.termIDByRank = new int[numClusters][numTerms];

        for (int clusterNum = 0; clusterNum < numClusters; clusterNum++) {
            Arrays.fill(this.numDocsWithTerm[clusterNum], 0);
            Arrays.fill(this.termIDByRank[clusterNum], -1);
        }

        calculateNumDocsWithTerm(clustering);
        // Must follow the counting, since the ranking reads the finished counts.
        calculateTermIDByRank();
    }

    private void calculateNumDocsWithTerm(HardClustering clustering) {
        for (int docID = 0; docID < numDocs; docID++) {
            int clusterID = clustering.getClusterMembership(docID);
            for (Iterator termIt = collection.getDocTermIDs(docID).iterator(); termIt.hasNext();) {
                int termID = ((Integer)termIt.next()).intValue();
                // One increment per term ID the iterator yields; IDs must be below numClusters and
                // numTerms.
                numDocsWithTerm[clusterID][termID] ++;
            }
        }
    }

    private void calculateTermIDByRank() {
        for (int clusterID = 0; clusterID < numClusters; clusterID++) {
            int[] sortedOrdering = ArrayUtils.getSortedOrdering(numDocsWithTerm[clusterID], true);
            // The ordering array replaces the row, so rank r holds the term at position r of that
            // ordering.
            termIDByRank[clusterID] = sortedOrdering;
        }
    }

    public int getNumDocsWithTerm(int clusterID, int termID) {
        return (int) numDocsWithTerm[clusterID][termID];
    }

    public void printTopNTerms(int n) {
        for (int clusterID = 0; clusterID < numClusters; clusterID++) {
            System.out.println("\nTop terms for cluster " + clusterID);
            // n must be at most numTerms; only topNTerms clamps it.
            for (int rank = 0; rank < n; rank++) {
                int termID = termIDByRank[clusterID][rank];
                int numDocsWithTerm = getNumDocsWithTerm(clusterID, termID);
                System.out.println(rank + ": " + termID + "\t" + collection.getTerm(termID) + "\t\t" + numDocsWithTerm);
            }
        }
    }

    public ArrayList getTopNterms(int n, int clusterID) {
        ArrayList termIDs = new ArrayList(n);
        ArrayList counts = new ArrayList(n);

        for (int rank = 0; rank < n; rank++) {
            int termID = termIDByRank[clusterID][rank];
            int numDocsWithTerm = getNumDocsWithTerm(clusterID, termID);
            termIDs.add(new Integer(termID));
            counts.add(new Integer(numDocsWithTerm));
        }

        // Two parallel lists in rank order: Integer term IDs at index 0, Integer counts at index
        // 1.
        ArrayList ret = new ArrayList(2);
        ret.add(termIDs);
        ret.add(counts);
        return ret;
    }

    public int[] topNTerms(int n, int clusterID) {
        // Clamps n to the number of ranked terms, so asking for 50 of 30 returns 30 IDs.
        n = Math.min(n, termIDByRank[clusterID].length);
        int[] ret = new int[n];
        for (int rank = 0; rank < n; rank++) {
            int termID = termIDByRank[clusterID][rank];
            ret[rank] = termID;
        }
        return ret;
    }

    public int getTermIDByRank(int rank, int clusterID) {
        return termIDByRank[clusterID][rank];
    }

    public void printBottomNTerms(int n) {
        for (int clusterID = 0; clusterID < numClusters; clusterID++) {
            System.out.println("\nBottom terms for cluster " + clusterID);
            // Reads the ordering backwards from its last position; with 30 terms and n = 2 it
            // prints ranks 29 and 28.
            for (int rank = numTerms - 1; rank > numTerms - 1 - n; rank--) {
                int termID = termIDByRank[clusterID][rank];
                int numDocsWithTerm = getNumDocsWithTerm(clusterID, termID);
                System.out.println(rank + ": " + termID + "\t" + collection.getTerm(termID) + "\t\t" + numDocsWithTerm);
            }
        }
    }
}
