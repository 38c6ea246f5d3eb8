/*
 * Checks that MatrixManipulator.cor gives the expected correlation for one pair of columns and
 * leaves its input matrix unchanged.
 */
package idl.tmt.representation.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

public class MatrixManipulatorTest {

    @Test
    public void correlationOfColumnsLeavesTheDataAlone() {
        double[][] data = {{1, 0, 2}, {0, 3, 0}, {4, 0, 5}, {0, 0, 1}};
        DoubleMatrix2D a = new DenseDoubleMatrix2D(data);
        DoubleMatrix2D cor = new MatrixManipulator().cor(a);
        // columns 0 and 2: covariance 12/4 over the root of variances 10.75/4 and 14/4
        assertEquals(12 / Math.sqrt(10.75 * 14), cor.get(0, 2), 1e-9);
        // A fresh matrix built from the same array shows that cor did not write into a.
        assertEquals(new DenseDoubleMatrix2D(data), a);
    }
}
