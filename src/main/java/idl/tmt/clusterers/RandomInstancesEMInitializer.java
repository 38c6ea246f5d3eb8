package idl.tmt.clusterers;

import java.util.Random;

import weka.core.Instances;
import weka.core.Utils;

/**
 * Initializes an EM model using randomly chosen instances as cluster means.
 */
public class RandomInstancesEMInitializer implements EMInitializer {

    /**
     * Picks a distinct random instance as the mean of each cluster and gives
     * all clusters equal priors.
     *
     * @exception  Exception  if the model can't be initialized
     */
    public void initializeModel(int numClusters
                             ,double minStdDev
                             ,Instances data
                             ,Random random
                             ,double[] attributeMinVals
                             ,double[] attributeMaxVals
                             ,double[][][] modelNormal
                             ,double[][] weights
                             ,double[] priors) throws Exception {
        // Picks are removed from this copy so no instance is chosen twice; the caller's data is
        // left as it is.
        Instances tempInst = new Instances(data);
        int instanceNum;
        int numAttributes = data.numAttributes();
        for (int i = 0; i < numClusters; i++) {
            // nextInt throws when the copy is empty, so numClusters must not exceed the number of
            // instances.
            instanceNum = random.nextInt(tempInst.numInstances());
            for (int j = 0; j < numAttributes; j++) {
                modelNormal[i][j][0] = tempInst.instance(instanceNum).toDoubleArray()[j];
                // The deviation depends only on the attribute range and cluster count, e.g. range
                // 0..10 with 5 clusters gives 1.0.
                double stdv = (attributeMaxVals[j] - attributeMinVals[j]) / (2 * numClusters);
                if (stdv < minStdDev) {
                    // Taken from the shrinking copy, so later clusters can see a different global
                    // deviation than earlier ones.
                    stdv = tempInst.attributeStats(j).numericStats.stdDev;
                    if (stdv < minStdDev) {
                        stdv = minStdDev;
                    }
                }
                modelNormal[i][j][1] = stdv;
                modelNormal[i][j][2] = 1.0;
            }
            // Deleted only after every attribute has been read from this instance.
            tempInst.delete(instanceNum);
        }
        for (int j = 0; j < numClusters; j++) {
            // Adds to what is already in priors, so the result is uniform only when priors starts
            // out all equal, e.g. all zero gives 1/numClusters each.
            priors[j] += 1;
        }
        Utils.normalize(priors);
    }
}
