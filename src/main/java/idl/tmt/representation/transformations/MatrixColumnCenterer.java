package idl.tmt.representation.transformations;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.representation.matrix.VectorNormalizer;

/**
 * Centers the <b>columns</b> of the <code>IndexedCollection</code> so that each column
 * has a mean of zero.
 *   This does have the effect of turning the <code>sparse</code> matrix into <code>dense</code>. 
 * This can be paired with <code>MatrixRowNormalizer</code>.
 *  
 * @see idl.tmt.representation.IndexedCollection
 */
public class MatrixColumnCenterer implements CollectionTransformation {
    
    private boolean hasBeenRun = false;
    
    /**
     * Returns the transformed matrix as a new object (does not modify the passed-in
     * object).
     */
    private TmtMatrix transformMatrix(TmtMatrix sourceMatrix) {
        // Works on a copy so the collection's current matrix is left untouched until setMatrix
        // replaces it.
        DoubleMatrix2D x = sourceMatrix.getMatrix().copy();
        
        VectorNormalizer vn = null;
        DoubleMatrix1D column = null;
        for (int j = 0; j < x.columns(); j++) {
            column = x.viewColumn(j);
            // Each column is one term across all documents, so its length is the row count.
            vn = new VectorNormalizer(column, x.rows());
            // center works on the column view in place, so the copy loop below writes back the
            // values already there.
            column = vn.center();
            for (int i = 0; i < x.rows(); i++)
                x.set(i, j, column.getQuick(i));
        }
        
        // Set the flag to indicate transformation complete
        hasBeenRun = true;
        // Centering gives most zero entries a non-zero value, which is why makesMatrixDense
        // returns true.
        return new TmtMatrix(x);
    }

    
    public void transformCollection(IndexedCollection collection) {
        collection.setMatrix( transformMatrix(collection.getMatrix()) );
    }
    
    public boolean makesMatrixDense() { return true; }
    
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
