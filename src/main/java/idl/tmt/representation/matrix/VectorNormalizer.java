package idl.tmt.representation.matrix;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.linalg.Algebra;

/**
 * Class to <code>normalize</code> a vector by its Euclidean length, or to <code>center</code>
 * it on its mean.  Both operations modify the passed-in vector in place.
 * 
 * @see idl.tmt.representation.IndexedCollection
 */
public class VectorNormalizer {

    /*the vector to be normalized*/
    private DoubleMatrix1D x;
    /*the dimension of the vector*/
    private int dimension;
    /*the squared length (dot product with itself) of the vector*/
    private double len;
    /*the norm of the vector*/
    private double vNorm;
    /*the mean of the vector<x>*/
    private double vMean;
    
    /**
     * Wraps the given vector; <code>size</code> is the number of elements to process.
     */
    public VectorNormalizer(DoubleMatrix1D vector, int size) {
        x=vector;
        dimension=size;
        len = 0;
    }
    /**
     * Computes the Euclidean norm of the vector.  A NaN result is replaced by zero.
     */
    public void getNorm() {
        Algebra al=new Algebra();
        // Dot product of the vector with itself, so len is the squared length over all elements of
        // x, not just the first dimension.
        len =  al.mult(x,x);
        vNorm = Math.sqrt(len);
        // A NaN norm is mapped to zero so normalize takes the all-zeros branch instead of dividing
        // by NaN.
        if(Double.isNaN(vNorm) == true) { vNorm = 0; }
    }
    
    /** 
     * Calculates the mean value of the elements of a vector.
     */
    public void getMean() {
        vMean = 0;
        for(int i = 0; i < dimension; i++)
            vMean += x.getQuick(i);
        // A dimension of zero divides 0 by 0, so the mean becomes NaN and center would fill no
        // elements.
        vMean /= dimension;

    }
    
    /**
     * Centers the vector by adjusting elements so that the mean of the vector is zero.
     */
    public DoubleMatrix1D center() {
        // The mean must be computed before the loop, since the loop changes the values it is
        // derived from.
        getMean();
        for(int i = 0; i < dimension; i++)
            x.set(i, x.getQuick(i) - vMean);
        return x;
    }
    
    /**
     * @return   Returns the Euclidean norm of the vector after calling method
     *             <code>getNorm</code>.
     */
    public double showNorm() {
        
        return vNorm;
    }
    
    /**
     * Normalize a vector by computing its Euclidean length then dividing all the elements
     * by the length.  A zero-length vector is set to all zeros.
     */
    public DoubleMatrix1D normalize() {
        // Refreshes vNorm from the current contents, so showNorm afterwards reports the length
        // before division.
        getNorm();
        // Example: (3, 4) has norm 5 and becomes (0.6, 0.8).
        if(vNorm != 0)
            for(int i = 0; i < dimension; i++)
                x.set(i, x.getQuick(i) / vNorm);
        else
            x.assign(0);
            
        return x;
    }
    
}
