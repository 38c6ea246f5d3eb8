package idl.tmt.representation.transformations;

import idl.tmt.representation.IndexedCollection;

/**
 * Represents a transformation operation that can be applied to an IndexedCollection.
 * 
 * <p>Some of the transformations have the property
 * of turning the sparse term-doc matrix into a <code>dense</code> matrix.  In
 * those cases, there will be a note in the class documentation, plus the 
 * <code>makesMatrixDense()</code> method will return true.  This makes a difference
 * in how we store the matrix in memory
 */
public interface CollectionTransformation {

    /**
     * Implementations return these strings from getStatus; callers may compare against them, so
     * changing the text changes what they see.
     */
    public static final String STATUS_NONE = "Transformation not run yet.";
    public static final String STATUS_COMPLETE = "Transformation complete.";
    
    /**
     * Applies the transformation to the IndexedCollection. 
     */
    abstract void transformCollection(IndexedCollection collection);
    
    /**
     * Whether this transformation makes the underlying matrix effectively dense,
     * rather than sparse.
     */
    abstract boolean makesMatrixDense();
    
    /**
     * The status after the transformation is run.  If it has not been run yet, 
     * should return CollectionTransformation.STATUS_NONE otherwise 
     * CollectionTransformation.STATUS_COMPLETE.  Might give summary of results 
     * (e.g. number of terms deleted).
     */
    public abstract String getStatus();
    
    
}
