package idl.tmt.clusterers;

import java.util.Random;

import weka.clusterers.EM;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.experiment.Stats;

/**
 * EM clustering over numeric attributes whose start is chosen by an EMInitializer
 * and which reports the log-likelihood of its model.  Weka keeps EM's model private,
 * so this class runs its own E and M steps; it keeps EM's numClusters, minStdDev,
 * maxIterations and seed properties.
 */
public class EnhancedEM extends EM {

    /** The run stops once the log-likelihood gains less than this. */
    private static final double MIN_LOG_LIKELY_GAIN = 1e-6;

    /**
     * The constant term of each normal log density: half of ln(2 pi), about 0.919.
     */
    private static final double LOG_SQRT_2PI = 0.5 * Math.log(2 * Math.PI);

    /**
     * The default start, until setInitializer replaces it.
     */
    private EMInitializer initializer = new BestKMeansEMInitializer();

    /** [cluster][attribute][mean, std dev, weight sum] */
    private double[][][] modelNormal;

    /** [instance][cluster] memberships */
    private double[][] weights;

    private double[] priors;

    /** Each attribute's std dev over all the data, the fall-back for a too small one. */
    private double[] attributeStdDevs;

    /**
     * NaN until a build has run.
     */
    private double logLikely = Double.NaN;

    /**
     * Builds the model: the initializer sets the start, then E and M steps alternate.
     *
     * @param data numeric instances
     * @exception Exception if numClusters is below 1 or the initializer fails
     */
    public void buildClusterer(Instances data) throws Exception {
        // A negative k would fail when the arrays are sized, and 0 leaves an instance no cluster
        // to belong to.
        int k = getNumClusters();
        if (k < 1) {
            throw new Exception("EnhancedEM needs numClusters of at least 1, not " + k);
        }
        int numInstances = data.numInstances();
        int numAttributes = data.numAttributes();
        double[] minVals = new double[numAttributes];
        double[] maxVals = new double[numAttributes];
        attributeStdDevs = new double[numAttributes];
        for (int j = 0; j < numAttributes; j++) {
            // numericStats is null for a non-numeric attribute, so every attribute must be
            // numeric.
            Stats stats = data.attributeStats(j).numericStats;
            minVals[j] = stats.min;
            maxVals[j] = stats.max;
            attributeStdDevs[j] = stats.stdDev;
        }
        double[][] values = new double[numInstances][];
        double[] instanceWeights = new double[numInstances];
        for (int i = 0; i < numInstances; i++) {
            values[i] = data.instance(i).toDoubleArray();
            instanceWeights[i] = data.instance(i).weight();
        }
        double[][][] model = new double[k][numAttributes][3];
        double[][] memberships = new double[numInstances][k];
        double[] clusterPriors = new double[k];
        // The initializer fills model, memberships and clusterPriors in place.
        initializer.initializeModel(k, getMinStdDev(), data, new Random(getSeed()),
                minVals, maxVals, model, memberships, clusterPriors);
        // kept only once the initializer succeeds, so a failed start leaves the model as it was
        modelNormal = model;
        weights = memberships;
        priors = clusterPriors;

        // The first E step scores the starting model and sets the memberships before any M step.
        logLikely = eStep(values, instanceWeights);
        // With maxIterations of 0 or less, no M step runs and the initializer's model is kept.
        for (int it = 0; it < getMaxIterations(); it++) {
            mStep(values, instanceWeights);
            double newLogLikely = eStep(values, instanceWeights);
            // A fall in log-likelihood gives a negative gain, so it also ends the run.
            boolean converged = newLogLikely - logLikely < MIN_LOG_LIKELY_GAIN;
            logLikely = newLogLikely;
            if (converged) {
                break;
            }
        }
    }

    /**
     * Fills the memberships from the current model.
     *
     * @return the instance-weighted mean log-likelihood
     */
    private double eStep(double[][] values, double[] instanceWeights) {
        double sumLogLikely = 0;
        double sumWeight = 0;
        for (int i = 0; i < values.length; i++) {
            double[] logJoint = logDensities(values[i]);
            // A prior of 0 gives a log of minus infinity, so that cluster gets no membership.
            for (int c = 0; c < priors.length; c++) {
                logJoint[c] += Math.log(priors[c]);
            }
            // Taking the largest term off before exp keeps every weight from underflowing to 0.
            // For example, terms of -1000 and -1001 give weights 1 and e^-1, which normalise to
            // about 0.73 and 0.27.
            double max = logJoint[Utils.maxIndex(logJoint)];
            double sum = 0;
            for (int c = 0; c < logJoint.length; c++) {
                weights[i][c] = Math.exp(logJoint[c] - max);
                sum += weights[i][c];
            }
            for (int c = 0; c < logJoint.length; c++) {
                weights[i][c] /= sum;
            }
            // max + log(sum) is the log of the summed joint densities, which is this instance's
            // log-likelihood.
            sumLogLikely += instanceWeights[i] * (max + Math.log(sum));
            sumWeight += instanceWeights[i];
        }
        // With no instances, or a total weight of 0, this is 0/0 and so NaN.
        return sumLogLikely / sumWeight;
    }

    /**
     * Re-estimates priors, means and std devs from the memberships.  A cluster that
     * holds no weight keeps its means.
     */
    private void mStep(double[][] values, double[] instanceWeights) {
        for (int c = 0; c < priors.length; c++) {
            double weightSum = 0;
            for (int i = 0; i < values.length; i++) {
                weightSum += weights[i][c] * instanceWeights[i];
            }
            // This is the raw weight sum; the priors are normalised once every cluster is done.
            priors[c] = weightSum;
            for (int j = 0; j < attributeStdDevs.length; j++) {
                double mean = modelNormal[c][j][0];
                double variance = 0;
                // With no weight, the old mean stays and the variance is 0, so the std dev falls
                // back below.
                if (weightSum > 0) {
                    mean = 0;
                    for (int i = 0; i < values.length; i++) {
                        mean += weights[i][c] * instanceWeights[i] * values[i][j];
                    }
                    mean /= weightSum;
                    for (int i = 0; i < values.length; i++) {
                        double diff = values[i][j] - mean;
                        variance += weights[i][c] * instanceWeights[i] * diff * diff;
                    }
                    variance /= weightSum;
                }
                double stdDev = Math.sqrt(variance);
                // A too small std dev makes the density spike without bound. The attribute's std
                // dev over all the data is tried first, then minStdDev.
                if (stdDev < getMinStdDev()) {
                    stdDev = attributeStdDevs[j];
                    if (stdDev < getMinStdDev()) {
                        stdDev = getMinStdDev();
                    }
                }
                modelNormal[c][j][0] = mean;
                modelNormal[c][j][1] = stdDev;
                modelNormal[c][j][2] = weightSum;
            }
        }
        Utils.normalize(priors);
    }

    /**
     * Per cluster, the sum over attributes of the normal log densities of the values.
     */
    private double[] logDensities(double[] x) {
        double[] logDensity = new double[modelNormal.length];
        for (int c = 0; c < modelNormal.length; c++) {
            for (int j = 0; j < x.length; j++) {
                double mean = modelNormal[c][j][0];
                double stdDev = modelNormal[c][j][1];
                double z = (x[j] - mean) / stdDev;
                logDensity[c] += -LOG_SQRT_2PI - Math.log(stdDev) - 0.5 * z * z;
            }
        }
        return logDensity;
    }

    /**
     * @see weka.clusterers.AbstractDensityBasedClusterer#logDensityPerClusterForInstance(weka.core.Instance)
     */
    public double[] logDensityPerClusterForInstance(Instance instance) throws Exception {
        // Throws if no model has been built, before modelNormal is read.
        numberOfClusters();
        // The instance's values are used as given, so its attributes must match the training data
        // in number and order.
        return logDensities(instance.toDoubleArray());
    }

    /**
     * @return the mean log-likelihood of the last build
     */
    public double getLogLikely() {
        return logLikely;
    }

    /**
     * @return the model, indexed [cluster][attribute][mean, std dev, weight sum]
     */
    public double[][][] getClusterModelsNumericAtts() {
        // Returns the live array, not a copy.
        return modelNormal;
    }

    /**
     * Returns the live array, not a copy; clusterPriors returns the same one.
     */
    public double[] getClusterPriors() {
        return priors;
    }

    public double[] clusterPriors() {
        return priors;
    }

    /**
     * @exception Exception if no model has been built
     */
    public int numberOfClusters() throws Exception {
        if (priors == null) {
            throw new Exception("Haven't generated any clusters!");
        }
        return priors.length;
    }

    /**
     * Chooses the initializer by class name, e.g. idl.tmt.clusterers.RandomInstancesEMInitializer.
     */
    public void setInitializer(String className) throws Exception {
        // The class needs a public no-argument constructor. A class that is no EMInitializer
        // throws ClassCastException, and the current initializer is kept.
        initializer = (EMInitializer) Class.forName(className).newInstance();
    }
}
