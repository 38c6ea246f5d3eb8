package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;

/***
 * Class for normalizing the columns of a matrix. Works on a copy of the
 * matrix given.
 *
 */
public class MatrixNormalizer {
    
    private DoubleMatrix2D x;
    private int rows;
    private int cols;

    public MatrixNormalizer(DoubleMatrix2D theMatrix) {
        // All changes are made on this copy, and the same copy is returned, so calling center and
        // then normalize stacks both.
        x = theMatrix.copy();
        rows = x.rows();
        cols = x.columns();
    }
    
    /**
     * Centers the columns of a matrix
     * @return the centered copy of the matrix
     */
    public DoubleMatrix2D center() {
        VectorNormalizer vn = null;
        for (int j = 0; j < cols; j++){
            DoubleMatrix1D column = x.viewColumn(j);
            vn = new VectorNormalizer(column,rows);
            // The column is written back cell by cell, since vn may return a vector other than the
            // view.
            column = vn.center();
            for (int i = 0; i < rows; i++){
                x.set(i,j,column.getQuick(i));
            }
        }
        return x;
    }
    
    /**
     * Normalizes the columns of a matrix
     * @return the normalized copy of the matrix
     */
    public DoubleMatrix2D normalize() {
        VectorNormalizer vn = null;
        for (int j = 0; j < cols; j++) {
            DoubleMatrix1D column = x.viewColumn(j);
            vn = new VectorNormalizer(column,rows);
            column = vn.normalize();
            for (int i = 0; i<rows; i++) {
                x.set(i,j,column.getQuick(i));
            }
        }
        return x;
    }

}
