/*
 * Declares the call an EM clusterer makes to set up its starting model.
 */
package idl.tmt.clusterers;

import java.io.Serializable;
import java.util.Random;

import weka.core.Instances;

/**
 * Sets up the initial model of an EM clusterer.
 */
public interface EMInitializer extends Serializable {

    /**
     * The caller supplies the arrays to fill: modelNormal, indexed by cluster and then attribute,
     * and priors, indexed by cluster.
     */
    public void initializeModel(int numClusters
                             ,double minStdDev
                             ,Instances data
                             ,Random random
                             ,double[] attributeMinVals
                             ,double[] attributeMaxVals
                             ,double[][][] modelNormal
                             ,double[][] weights
                             ,double[] priors) throws Exception;
}
