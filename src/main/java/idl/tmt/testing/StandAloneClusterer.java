/*
 * Reads a saved indexed collection and fits a clustering with exactly k clusters, since the
 * minimum and maximum counts are both set to k. The fit uses the given minimum standard deviation
 * and iteration cap, then hard-assigns documents and serializes the model under the output prefix.
 * Arguments are counted and parsed before the collection is loaded.
 */
package idl.tmt.testing;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TmtClustering;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Given a previously created Indexed Collection, produces a clustering
 * model and saves among its files.  This is a potentially time consuming
 * and intensive process.
 */
public class StandAloneClusterer {

  public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException {

    // Five arguments are required; otherwise usage is printed and the process exits with status 1.
    if(args.length !=5) {
      System.out.println("usage: StandAloneClusterer" +
                         " <collection prefix>" +
                         " <output model prefix>" +
                         " <numClusters>" +
                         " <std dev>" +
                         " <maxIterations>");
      System.exit(1);
    }

    String collectionPrefix = args[0];
    String modelPrefix = args[1];
    int k=0;
    double minStdDev=0.1;
    int maxIterations=0;


    // A non-numeric value, such as "abc" for k, throws here, and the process exits with status 1
    // after printing the trace.
    try {
      k = new Integer(args[2]).intValue();
      minStdDev = new Double(args[3]).doubleValue();
      maxIterations = new Integer(args[4]).intValue();
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }

    System.out.println("collection: "+collectionPrefix+" output model: "+modelPrefix);
    System.out.println("k:\t"+k);
    System.out.println("maxIterations: "+maxIterations);

    IndexedCollection ic = new IndexedCollection(collectionPrefix);

    System.out.println("Num Terms: "+ic.getNumTerms());
    System.out.println("Num Docs: "+ic.getNumDocs());

    System.out.println("clustering...");
    TmtClustering myClustering = new TmtClustering(modelPrefix, ic);
    myClustering.setMinNumClusters(k);
    myClustering.setMaxNumClusters(k);
    myClustering.setMinStdDev(minStdDev);
    myClustering.setMaxIterations(maxIterations);
    // The model is built, then hard-assigned, then serialized, in that order.
    myClustering.buildClusters();
    myClustering.hardCluster(true);
    myClustering.serializeModel();



  }


}
