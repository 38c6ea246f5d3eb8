/*
 * Scores how strongly each term is tied to each cluster of a hard clustering, using a smoothed
 * base-2 log-odds ratio of the term's count inside the cluster against its count in all other
 * clusters. The constructor does all the work once: it counts term occurrences per cluster, turns
 * the counts into ratios, then stores a ranked term ordering per cluster. Every later method only
 * reads these arrays, so results reflect the collection and clustering as they were at
 * construction.
 */
package idl.tmt.util;

import idl.tmt.representation.HardClustering;
import idl.tmt.representation.IndexedCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class LogOddsUtil {
    
    private int numClusters;
    private int numTerms;
    private int numDocs; 
    private IndexedCollection collection;
    private int[][] numDocsWithTerm; //note: total number of occurrences of term in cluster == number of docs with term for use in Log-Odds-Ratio
    /**
     * Indexed [clusterID][termID]; calculateLogOddsRatios fills every cell.
     */
    private double[][] logOddsRatios; 
    private int[][] termIDByRank; //indexed by [clusterID][index]
    /**
     * Added to both numerator and denominator, so a term missing from the other clusters gives a
     * finite ratio instead of dividing by zero, and a term absent everywhere scores
     * log2(0.01/0.01) = 0.
     */
    private static final double SMOOTHING_FACTOR = .01;
    /**
     * Dividing a natural log by this gives a base-2 log.
     */
    private static final double LOG_2 = Math.log(2);
    
    public LogOddsUtil(IndexedCollection collection, HardClustering clustering) {
        this.collection = collection;
        this.numDocs = collection.getNumDocs();
        this.numTerms = collection.getNumTerms();
        this.numClusters = clustering.getNumClusters();
        this.numDocsWithTerm = new int[numClusters][numTerms];
        this.logOddsRatios = new double[numClusters][numTerms];
        this.termIDByRank = new int[numClusters][numTerms];
        
        for(int clusterNum=0;clusterNum<numClusters;clusterNum++) {
            Arrays.fill(this.numDocsWithTerm[clusterNum],0);
            Arrays.fill(this.logOddsRatios[clusterNum],Double.NaN);
            Arrays.fill(this.termIDByRank[clusterNum],-1);
        }
        
        // The order matters: the ratios read the counts, and the ranking reads the ratios.
        calculateNumDocsWithTerm(clustering);
        calculateLogOddsRatios();
        calculateTermIDByRank();
    }
    
    private void calculateNumDocsWithTerm(HardClustering clustering) {
        for(int docID=0;docID<numDocs;docID++) {
            int clusterID = clustering.getClusterMembership(docID);
            for (Iterator termIt = collection.getDocTermIDs(docID).iterator(); termIt.hasNext();) {
                int termID = ((Integer) termIt.next()).intValue();
                // Incremented once for every term ID the document's iterator yields; cluster IDs
                // must be below numClusters and term IDs below numTerms.
                numDocsWithTerm[clusterID][termID]++;
            }
        }
    }
    
    private void calculateLogOddsRatios() {
        for(int clusterID=0;clusterID<numClusters;clusterID++) {
            for(int termID=0;termID<numTerms;termID++) {
                double numerator = (double) numDocsWithTerm[clusterID][termID] + SMOOTHING_FACTOR;
                double denominator = SMOOTHING_FACTOR;
                for(int otherClusterID=0;otherClusterID<numClusters;otherClusterID++) {
                    if(otherClusterID == clusterID)
                        continue;
                    denominator += numDocsWithTerm[otherClusterID][termID];
                }
                // Example: 3 occurrences here and 1 in other clusters gives log2(3.01/1.01) ≈
                // 1.58; 4 here and none elsewhere gives log2(4.01/0.01) ≈ 8.65; a term seen only
                // elsewhere scores negative.
                logOddsRatios[clusterID][termID] = Math.log(numerator / denominator)/ LOG_2;
            }
        }
    }
    
    private void calculateTermIDByRank() {
        for(int clusterID=0;clusterID < numClusters;clusterID++) {
            int[] sortedOrdering = ArrayUtils.getSortedOrdering(logOddsRatios[clusterID],true);
            // The ordering array replaces the row, so rank r of a cluster holds the term ID at
            // position r of that ordering.
            termIDByRank[clusterID] = sortedOrdering;
        }
    }
    
    public double getLogOddsForTerm(int clusterID, int termID) {
        return logOddsRatios[clusterID][termID];
    }
    
    /**
     * n must be at most numTerms here; unlike topNTerms, nothing clamps it.
     */
    public void printTopNTerms(int n) {
        for(int clusterID=0;clusterID<numClusters;clusterID++) {
            System.out.println("\nTop terms for cluster "+clusterID);
            for(int rank=0;rank < n;rank++) {
                int termID = termIDByRank[clusterID][rank];
                double logOdds = getLogOddsForTerm(clusterID,termID);
                System.out.println(rank+": "+termID+"\t"+collection.getTerm(termID)+"\t\t"+logOdds);
            }
        }
    }
    
    public ArrayList getTopNterms(int n, int clusterID) {
        ArrayList termIDs = new ArrayList(n);
        ArrayList lors = new ArrayList(n);
        for(int rank=0;rank < n;rank++) {
            int termID = termIDByRank[clusterID][rank];
            double logOdds = getLogOddsForTerm(clusterID,termID);
            termIDs.add(new Integer(termID));
            lors.add(new Double(logOdds));
        }
        // Returned as two parallel lists in rank order: Integer term IDs at index 0 and Double
        // log-odds at index 1.
        ArrayList ret = new ArrayList(2);
        ret.add(termIDs);
        ret.add(lors);
        return ret;
    }
    
    public int[] topNTerms(int n, int clusterID) {
        n = Math.min(n, termIDByRank[clusterID].length);
        int[] ret = new int[n];
        for(int rank=0;rank < n;rank++) {
            int termID = termIDByRank[clusterID][rank];
            ret[rank]=termID;
        }
        return ret;
    }
    
    public int getTermIDByRank(int rank, int clusterID) {
        return termIDByRank[clusterID][rank];
    }
    
    public void printBottomNTerms(int n) {
        for(int clusterID=0;clusterID<numClusters;clusterID++) {
            System.out.println("\nBottom terms for cluster "+clusterID);
            // Walks the ordering backwards from its last position; with 100 terms and n = 3 it
            // prints ranks 99, 98 and 97.
            for(int rank=numTerms-1;rank > numTerms-1-n;rank--) {
                int termID = termIDByRank[clusterID][rank];
                double logOdds = getLogOddsForTerm(clusterID,termID);
                System.out.println(rank+": "+termID+"\t"+collection.getTerm(termID)+"\t\t"+logOdds);
            }
        }
    }
    
    public void printTopNLabelCandidates(int n) {
        for(int clusterID=0;clusterID < numClusters;clusterID++) {
            System.out.println("\nBest Label Candidates for cluster "+clusterID);
            
            double[] reverseLogOddsRatios = new double[numTerms];
            int[] reverseLogOddsRatiosOrder = new int[numTerms];
            for(int i=0;i<numTerms;i++) {
                reverseLogOddsRatiosOrder[i]=i;
                reverseLogOddsRatios[i]=0;
            }
            for(int termID=0;termID < numTerms;termID++) {
                double thisClustersLOR = logOddsRatios[clusterID][termID];
                if(thisClustersLOR < 0) // this term results in a lower-than-average posterior probability for this cluster
                    continue; // don't consider it
                for(int otherClusterID=0;otherClusterID<numClusters;otherClusterID++) {
                    if(otherClusterID == clusterID)
                        continue;
                    double otherClustersLOR = logOddsRatios[otherClusterID][termID];
                    // Only other clusters whose ratio is negative and larger in magnitude than
                    // this cluster's ratio count; with this cluster at 1.5, another at -2.0 adds
                    // -2.0 and one at -1.0 adds nothing, so each sum is zero or negative.
                    if(-otherClustersLOR > thisClustersLOR) {
                        reverseLogOddsRatios[termID] += otherClustersLOR;
                    }
                }
            }
            reverseLogOddsRatiosOrder = ArrayUtils.getSortedOrdering(reverseLogOddsRatios,true);
            for(int i=1;i<=n;i++) {
                // Candidates come from the end of the ordering; a skipped zero score still uses up
                // one of the n positions, so fewer than n lines can print.
                int termID = reverseLogOddsRatiosOrder[numTerms-i];
                double reverseLogOdds = reverseLogOddsRatios[termID];
                if(reverseLogOdds == 0) // does not beat at least one other cluster's LOR
                    continue;
                System.out.println(i+": "+termID+"\t"+collection.getTerm(termID)+"\t"+reverseLogOdds);
            }
        }
    }
}
