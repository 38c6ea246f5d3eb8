package idl.tmt.representation.transformations;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.representation.matrix.VectorNormalizer;

/**
 * <code>Normalizes</code> the rows of the matrix of
 * <code>IndexedCollection</code> object to unit Euclidean length.  This method will leave
 * the sparseness of the matrix intact.  It can be combined with
 * <code>MatrixColumnCenterer</code>.
 *  
 * @see IndexedCollection
 */
public class MatrixRowNormalizer implements CollectionTransformation {
    
    private boolean hasBeenRun = false;
    
    /**
     * Returns the transformed matrix as a new object (does not modify the passed-in
     * object).
     */
    private TmtMatrix transformMatrix(TmtMatrix sourceMatrix) {
        DoubleMatrix2D x = sourceMatrix.getMatrix().copy();
        
        // Rows are normalized by transposing so each document becomes a column view that
        // VectorNormalizer can process.
        x = Algebra.DEFAULT.transpose(x);
        
        VectorNormalizer vn = null;
        DoubleMatrix1D column = null;
        for (int j = 0; j < x.columns(); j++) {
            column = x.viewColumn(j);
            vn = new VectorNormalizer(column, x.rows());
            // An all-zero document row stays all zeros rather than producing NaN.
            column = vn.normalize();
            for (int i = 0; i < x.rows(); i++)
                x.set(i, j, column.getQuick(i));
        }
        
        // Set the flag to indicate transformation complete
        hasBeenRun = true;
        // Transposing back restores documents as rows and terms as columns.
        return new TmtMatrix( Algebra.DEFAULT.transpose(x) );
    }

    
    public void transformCollection(IndexedCollection collection) {
        collection.setMatrix( transformMatrix(collection.getMatrix()) );
    }
    
    /**
     * Scaling only changes non-zero entries, so zeros stay zero and the matrix remains sparse.
     */
    public boolean makesMatrixDense() { return false; }
    
    /**
     * @see idl.tmt.representation.transformations.CollectionTransformation#getStatus()
     */
    public String getStatus() {
        if (hasBeenRun) {
            return CollectionTransformation.STATUS_COMPLETE;
        } else {
            return CollectionTransformation.STATUS_NONE;
        }
    }

    
}
