/*
 * Checks that EnhancedEM splits two well-separated point groups with both the default and the
 * random-instances initializer, that the priors sum to one, that the log-likelihood is finite, and
 * that a cluster count below one is refused.
 */
package idl.tmt.clusterers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TermList;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.util.TermAnalysisUtil;

import java.util.Random;

import org.junit.Test;

import weka.core.Instances;

public class EnhancedEMTest {

    /** Rows 0..9 lie near (0, 0), rows 10..19 near (10, 10). */
    private static IndexedCollection twoGroups() {
        // Seed 1 makes the points the same on every run; the centres are 10 apart while the noise
        // has unit spread, so the groups do not overlap.
        Random r = new Random(1);
        double[][] rows = new double[20][2];
        for (int i = 0; i < rows.length; i++) {
            double centre = i < 10 ? 0 : 10;
            rows[i][0] = centre + r.nextGaussian();
            rows[i][1] = centre + r.nextGaussian();
        }
        TermList tl = new TermList();
        tl.addTerm("x");
        tl.addTerm("y");
        return new IndexedCollection(tl, null, null, new TmtMatrix(rows));
    }

    /**
     * Cluster numbers are arbitrary, so the labels of rows 0 and 10 serve as the reference instead
     * of fixed values.
     */
    private static void assertSplitsGroups(EnhancedEM em, Instances data) throws Exception {
        em.setNumClusters(2);
        em.buildClusterer(data);
        int first = em.clusterInstance(data.instance(0));
        int second = em.clusterInstance(data.instance(10));
        assertNotEquals(first, second);
        for (int i = 0; i < data.numInstances(); i++) {
            assertEquals(i < 10 ? first : second, em.clusterInstance(data.instance(i)));
        }
        double[] priors = em.getClusterPriors();
        assertEquals(1.0, priors[0] + priors[1], 1e-9);
        assertFalse(Double.isNaN(em.getLogLikely()) || Double.isInfinite(em.getLogLikely()));
    }

    @Test
    public void findsTwoGroupsWithBothInitializers() throws Exception {
        IndexedCollection ic = twoGroups();
        Instances data = ic.getMatrix().toWekaInstances();
        EnhancedEM em = new EnhancedEM();
        assertSplitsGroups(em, data);
        // The analysis output is not checked; the call only has to finish on the built model.
        new TermAnalysisUtil(ic, em).printAnalysis();
        assertEquals(2, em.getClusterModelsNumericAtts()[0].length);

        // A fresh EnhancedEM is used, so nothing from the first build carries over into the run
        // with the random-instances initializer.
        EnhancedEM random = new EnhancedEM();
        random.setInitializer("idl.tmt.clusterers.RandomInstancesEMInitializer");
        assertSplitsGroups(random, data);
    }

    @Test
    public void numClustersBelowOneThrows() throws Exception {
        EnhancedEM em = new EnhancedEM();
        // -1 is rejected before any data is read; the message must name numClusters.
        em.setNumClusters(-1);
        try {
            em.buildClusterer(twoGroups().getMatrix().toWekaInstances());
            fail("built with numClusters -1");
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("numClusters") >= 0);
        }
    }
}
