/*
 * Checks that clustering a small count matrix still builds a two-cluster model when the model's
 * log likelihood is negative, and that hard assignment then puts each of the twelve rows in
 * cluster 0 or 1.
 */
package idl.tmt.representation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import idl.tmt.representation.matrix.TmtMatrix;

import org.junit.Test;

public class TmtClusteringTest {

    @Test
    public void negativeLogLikelihoodsStillGiveABuiltModel() throws Exception {
        // raw counts spread widely: every run scores below zero
        double[][] counts = new double[12][3];
        for (int i = 0; i < counts.length; i++) {
            // Each row has two nonzero cells, for example row 4 gets 38 in column 1 and 4 in
            // column 2, so counts spread from 0 up to 87.
            counts[i][i % 3] = 10 + 7 * i;
            counts[i][(i + 1) % 3] = i;
        }
        TmtClustering tc = new TmtClustering("unused", new IndexedCollection(new TermList(), null,
                null, new TmtMatrix(counts)));
        // Equal minimum and maximum fix the model at two clusters, which the assertion on
        // numberOfClusters relies on.
        tc.setMinNumClusters(2);
        tc.setMaxNumClusters(2);
        tc.setMinStdDev(0.1);
        tc.setMaxIterations(3);
        tc.buildClusters();
        assertTrue(tc.myClusterer.getLogLikely() < 0);
        assertEquals(2, tc.myClusterer.numberOfClusters());
        int[] clusters = tc.hardCluster(false);
        assertEquals(counts.length, clusters.length);
        for (int i = 0; i < clusters.length; i++) {
            assertTrue(clusters[i] == 0 || clusters[i] == 1);
        }
    }
}
