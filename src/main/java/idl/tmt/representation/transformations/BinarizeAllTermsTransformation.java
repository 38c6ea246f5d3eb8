package idl.tmt.representation.transformations;

import cern.colt.function.IntIntDoubleFunction;
import cern.colt.matrix.DoubleMatrix2D;

import idl.tmt.representation.IndexedCollection;

/**
 * This transformation sets all terms to be the same value, regardless of the number
 * of occurrences or weights assigned to them. If the value is set to 1 (its default value),
 * this gives simple <code>binarization</code> of the matrix, setting all 
 * term-document frequencies to 1 (if they were not all ones originally). 
 * The value can be set to something
 * different (which potentially gives a Boolean matrix with TRUE values all the same value)
 * 
 * <p>This transformation ensures that the matrix
 * remains sparse and does not affect the size of the matrix.
 * 
 * @see CollectionTransformation for a discussion of whether the transformation makes the matrix dense
 */
public class BinarizeAllTermsTransformation implements CollectionTransformation  {

    private boolean hasBeenRun = false;
    private double value = 1.0; 

    public void transformCollection(IndexedCollection collection) {
        DoubleMatrix2D m = collection.getMatrix().getMatrix();
        
        // Only stored non-zero cells are visited, so zeros stay zero and sparsity is kept; the
        // matrix is changed in place.
        m.forEachNonZero(
            new IntIntDoubleFunction() { 
                public double apply(int first, int second, double value) { 
                    // The outer field must be named explicitly because the apply parameter is
                    // also called value and would shadow it.
                    return BinarizeAllTermsTransformation.this.value;
                } 
            } 
        );
        
        // Set only after the pass finishes, so getStatus reports complete only for a run that did
        // not throw.
        hasBeenRun = true;
    }

    public boolean makesMatrixDense() {
        return false;
    }
    
    public String getStatus() {
        if (hasBeenRun) {
            return CollectionTransformation.STATUS_COMPLETE;
        } else {
            return CollectionTransformation.STATUS_NONE;
        }
    }
    
    // --- Getter and Setter and other methods -------------------
    public void setValue(double value) {
        this.value = value;
    }
    public double getValue() {
        return value;
    }
    
    public String toString() {
        return new StringBuffer("BinarizeAllTermsTransformation")
            .append(" value=")
            .append(value).toString();
    }
}
