package idl.tmt.util;

import idl.tmt.clusterers.EnhancedEM;
import idl.tmt.representation.IndexedCollection;

import java.util.Arrays;

import weka.clusterers.Clusterer;
import weka.clusterers.EM;

/**
 * This class prints the results of a cluster analysis
 * showing the utilities of each term with respect to each cluster.
 */

public class TermAnalysisUtil {

  private IndexedCollection ic;
  private Clusterer clusterer;

  private static final int NUM_TERMS_TO_PRINT = 20; 

  public TermAnalysisUtil(IndexedCollection ic, Clusterer clusterer) {
    this.ic = ic;
    this.clusterer = clusterer;
  }

  /**
   * Not implemented.
   */
  public void writePages () throws Exception {}

  /**
   * Prints out the term-cluster utility analysis using the currently
   * instantiated IndexedCollection and Clusterer.
   */
  public void printAnalysis() throws Exception {
    // Only EM-type clusterers expose the per-cluster numeric attribute models read below.
    if(!(this.clusterer instanceof EM) &&
	!(this.clusterer instanceof EnhancedEM)) 
      throw new Exception("Cannot generate analysis -- wrong type of clusterer: " + this.clusterer.getClass().getName());
    
    double[][][] model = null;
    if(this.clusterer instanceof EM) {  
      model = ((EM) this.clusterer).getClusterModelsNumericAtts();
    } else if(this.clusterer instanceof EnhancedEM) {
      model = ((EnhancedEM) this.clusterer).getClusterModelsNumericAtts();
    }
    
    int numClusters = this.clusterer.numberOfClusters();
    int numTerms = this.ic.getNumTerms();
    System.out.println("num terms="+numTerms+" numClusters="+numClusters);
    
    //get average of probs across each cluster
    double[] globalMeans = new double[numTerms];
    Arrays.fill(globalMeans,0);
    //note: only the first array of model[i][j] is used because all are
    //the same for this model (multinomial)
    for(int i=0;i<this.ic.getNumTerms();i++) {
      for(int c=0;c<numClusters;c++) {
        // model is indexed [cluster][term][parameter], using only parameter 0.
        globalMeans[i] += model[c][i][0];
      }
      // Plain mean over clusters, not weighted by cluster size.
      globalMeans[i] /= (double)numClusters;
    }
    //for each cluster, subtract this term's cluster-wide prob from its prob
    // in each cluster to see where it diverges from expected
    double[][] diffFromMean = new double[numClusters][numTerms];

    for(int i=0;i<numTerms;i++) {
      for(int c=0;c<numClusters;c++) {
        diffFromMean[c][i] = model[c][i][0] - globalMeans[i];
      }
    }
    for(int c=0;c<numClusters;c++) {
      int[] sorted =
          ArrayUtils.getSortedOrdering(diffFromMean[c],true);
      int idx =0;
      System.out.println("Cluster "+c);
  
      // Stops at the first non-positive difference or after NUM_TERMS_TO_PRINT terms, assuming a
      // descending sort.
      while(idx < numTerms && diffFromMean[c][sorted[idx]] > 0 &&
	    idx < NUM_TERMS_TO_PRINT) {
	int termID = sorted[idx];
	double diff = diffFromMean[c][termID];
	String term = this.ic.getTerm(termID);
	System.out.println(term + "\n\t" + diff +
	    " (" + globalMeans[termID] + ")");
	idx++;
      }
    }
  }
  
}
