package idl.tmt.clusterers;

import java.util.Random;

import weka.clusterers.SimpleKMeans;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Initializes an EM model from the best of several k-means runs.
 */
public class BestKMeansEMInitializer implements EMInitializer {
    /**
     * Number of k-means restarts; with zero or less no run is made, bestK stays null and
     * initializeModel fails on it.
     */
    private int numIterations = 10;


/** Initializes means, standard deviations and priors from the k-means run with the lowest squared error. */
    public void initializeModel(int numClusters
                             ,double minStdDev
                             ,Instances data
                             ,Random random
                             ,double[] attributeMinVals
                             ,double[] attributeMaxVals
                             ,double[][][] modelNormal
                             ,double[][] weights
                             ,double[] priors) throws Exception {
        //Do numIterations iterations of kmeans, save the ones that makes the lowest
        //Squared error
        SimpleKMeans bestK = null;
        // Starts at the largest double so the first run always becomes the best, unless its
        // squared error is NaN.
        double bestSqE = Double.MAX_VALUE;
        for (int i = 0; i < numIterations; ++i) {
            SimpleKMeans sk = new SimpleKMeans();
            // Each restart draws its seed from the shared Random, so a fixed seed on that Random
            // repeats the whole sequence of runs.
            sk.setSeed(random.nextInt());
            sk.setNumClusters(numClusters);
            sk.setDisplayStdDevs(true);
            sk.buildClusterer(data);
            // Strictly lower only, so on a tie the earlier run is kept.
            if (sk.getSquaredError() < bestSqE) {
                bestSqE = sk.getSquaredError();
                bestK = sk;
            }
        }



        //bestK will now be the best model, and we can initialize our EM-based
        //model with its mean values
        Instances centers = bestK.getClusterCentroids();
        Instances stdD = bestK.getClusterStandardDevs();
        int clusterSizes[] = bestK.getClusterSizes();
        int numAttributes = data.numAttributes();

        for (int i = 0; i < numClusters; i++) {

            Instance center = centers.instance(i);
            for (int j = 0; j < numAttributes; j++) {
                double mean;
                double stdv;
                if (center.isMissing(j)) {
                    // A missing centroid value falls back to the attribute's overall mean or mode.
                    mean = data.meanOrMode(j);
                } else {
                    mean = center.value(j);
                }

                modelNormal[i][j][0] = mean;
                if (stdD.instance(i).isMissing(j)) {
                    // With no cluster deviation, the attribute range is split evenly, e.g. range
                    // 0..10 with 5 clusters gives 10 / 10 = 1.0.
                    stdv = (attributeMaxVals[j] - attributeMinVals[j]) / (2 * numClusters);
                } else {
                    stdv = stdD.instance(i).value(j);
                }

                // A deviation under the floor is first replaced by the attribute's global
                // deviation, and only if that is also too small by minStdDev itself, so the result
                // is never below minStdDev.
                if (stdv < minStdDev) {
                    stdv = data.attributeStats(j).numericStats.stdDev;
                    if (stdv < minStdDev) {
                        stdv = minStdDev;
                    }
                }
                modelNormal[i][j][1] = stdv;
                // The third slot of every attribute entry is always set to 1.0.
                modelNormal[i][j][2] = 1.0;
            }

        }
        for (int i = 0; i < numClusters; i++) {
            // Priors start as raw cluster sizes; normalizing turns them into proportions, e.g.
            // sizes 30 and 10 give 0.75 and 0.25.
            priors[i] = clusterSizes[i];
        }
        Utils.normalize(priors);
    }


/**
 * Sets the numIterations attribute of the BestKMeansEMInitializer object
 *
 * @param  numIterations  The new numIterations value
 */
    public void setNumIterations(int numIterations) {
        this.numIterations = numIterations;
    }


/**
 * Gets the numIterations attribute of the BestKMeansEMInitializer object
 *
 * @return    The numIterations value
 */
    public int getNumIterations() {
        return numIterations;
    }
}
