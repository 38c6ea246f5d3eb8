package idl.tmt.representation.transformations;

import cern.colt.function.IntIntDoubleFunction;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TermList;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

/**
 * Deletes infrequent terms, where occurrence is defined as the number of
 * documents across the whole collection that contain the term.  <tt>Deletes</tt> the 
 * terms from the Matrix and the TermList in place.  Does this by
 * permuting the columns so that the terms to delete are at the end, zeroing those
 * columns out and then cutting them off.
 * 
 * <p>PURPOSE: To reduce dimensionality of matrix 
 * and speed processing time while still maintaining the majority of the variability
 * in the original matrix.
 * <p>Updates both TermList object and Matrix object within the
 * IndexedCollection.
 */
public class TermOccurrenceFilter
        implements CollectionTransformation {
    
    private double minOccurrences;
    private boolean hasBeenRun = false;
    private int termsBefore, termsAfter;
    /**
     * Constructor that sets the minimum number of occurrences.
     * 
     * @param minOccurrences The minimum number of number of occurrences allowed for each term
     */
    public TermOccurrenceFilter(double minOccurrences) {
        this.minOccurrences = minOccurrences;
    }

    public TermOccurrenceFilter() {
    }
    
    /**
     * Removes the terms occurring in fewer than <code>minOccurrences</code> documents.
     * Reorders the columns of the passed-in TmtMatrix in place and modifies the
     * term list; returns a new TmtMatrix with the remaining columns.
     */
    private TmtMatrix filterTerms(double minOccurrences, TmtMatrix matrix, 
                                  TermList termList) {
        // Get the number of documents in which each term appears
        // (i.e., the global term counts).
        DoubleMatrix2D globalTermCounts = getGlobalTermCounts(matrix);
        
        // Swap every term from the left that meets the criteria (occur more than
        // specified number of times) with a term from the right that doesn't
        termsBefore = termList.size();
        
        // Like StopListFilter, use two pointers and a permutation vector
        int[] permutation = new int[matrix.columnCount()];  
        
        // Same two-pointer partition as StopListFilter: terms meeting the threshold move to the
        // front, rare ones to the back.
        int left = 0;
        int right = matrix.columnCount()-1;
        
        while (left <= right) {
            // Start with leftmost term, try to increment
            while (left <= right && globalTermCounts.getQuick(0, left) >= minOccurrences) { 
                permutation[left] = left;
                left++;
            }
            // Start with rightmost term, try to decrement
            while (left <= right && globalTermCounts.getQuick(0, right) < minOccurrences) { 
                permutation[right] = right;
                right--;
            }
            // If both pointers stopped on their first and they are not in the same
            //  position, then we need to switch them in the permutation vector
            if (left < right)  {
                permutation[left] = right;
                permutation[right] = left;
                left++;
                right--;
            }
        }
        
        // Check the term that ends up at position right after permuting: if it is
        // too rare, we only want to keep the terms up to the one before that point,
        // otherwise we keep the terms up to and including the right point
        final int makeZerosAfterCol;
        // right may rest on a rare term after the pointers cross, so the cut moves one column
        // left. Example: counts 3,1,5 with minimum 2 keep columns 0..1.
        if (right >= 0 && globalTermCounts.get(0, permutation[right]) < minOccurrences) 
            makeZerosAfterCol = right-1;
        else
            makeZerosAfterCol = right;
        
        DoubleMatrix2D oldMatrix = matrix.getMatrix();
        // Permutes the caller's matrix in place, although a new TmtMatrix is returned.
        Algebra.DEFAULT.permuteColumns(oldMatrix, permutation, null);
  
        // Now zero out everything in the columns at positio makeZerosAfterCol+1 or later
        //   Sparse matrix implementation is such that we can't just take a sub-matrix and
        //   strip a bunch of columns -- columns have to be empty before we can do this.
        oldMatrix.forEachNonZero( new MakeZerosAfterCol(makeZerosAfterCol));
        
        // Need to trim the underlying implementation of the sparse matrix so it won't try to
        // return all the values anymore.
        oldMatrix.trimToSize();

        // Finally, create a new matrix so the number of columns is correct
        TmtMatrix newMat = new TmtMatrix(Algebra.DEFAULT.subMatrix(oldMatrix, 
                0, oldMatrix.rows()-1, 0, makeZerosAfterCol));
        
        // Don't need to create a new TermList -- we can just modify the one we have
        try {
            // The term list is permuted with the same vector so terms still line up with matrix
            // columns.
            termList.permuteTerms(permutation);
            termList.deleteTermsAfterIndex(makeZerosAfterCol);
        } catch (BadDimensionException e1) {
            e1.printStackTrace();  // Not recoverable error, print to console, but don't barf
        }
        // Read from the modified list; it matches the new matrix only when permuteTerms succeeded.
        termsAfter = termList.size();
        
        return newMat;
    }
    
    

    /**
     * IntIntDoubleFunction class that sets all values in columns after <code>colIndex</code>
     * to zero.  Used to facilitate deletion of terms.
     */
    public class MakeZerosAfterCol implements IntIntDoubleFunction {
        int colIndex;
        
        public MakeZerosAfterCol(int colIndex) {
            this.colIndex = colIndex;
        }
        public double apply(int first, int second, double value) { 
            if (second > colIndex)
                return 0;
            else 
                return value;
        } 
    }
    
    
    /**
     * Get a 1 x terms row vector holding, for each term, the number of documents
     * (rows) in which it appears.
     */
    private DoubleMatrix2D getGlobalTermCounts(TmtMatrix matrix) {
        
        // Make a copy of the matrix to protect it and set everything (if the 
        // counts were in there) to 1.0
        
        DoubleMatrix2D binarized = matrix.getMatrix().copy().forEachNonZero(
                new IntIntDoubleFunction() { 
                    // Every stored entry becomes 1 so the column sums count documents, not
                    // occurrences. The copy keeps the source matrix unchanged.
                    public double apply(int first, int second, double value) { return 1.0; } 
                } 
        );
        
        // Row vector of ones, one element per document
        DoubleMatrix2D ones = 
            DoubleFactory2D.sparse.make( 1, binarized.rows(), 1.0 );
        
        // Multiply the ones vector by the binarized matrix to get the counts
        DoubleMatrix2D globalTermCounts = 
            Algebra.DEFAULT.mult(ones, binarized);  
          
        // Result is 1 x terms. Example: a column holding 2, 0, 7 gives a count of 2.
        return globalTermCounts;
    }
    
    public void transformCollection(IndexedCollection collection) {
        collection.setMatrix(filterTerms(
                minOccurrences, collection.getMatrix(), collection.getTermList()));
        // Set only after setMatrix returns.
        hasBeenRun = true;
    }

    public boolean makesMatrixDense() { return false; }

    public void setMinOccurrences(double minOccurrences) {
        this.minOccurrences = minOccurrences;
    }
    public double getMinOccurrences() {
        return minOccurrences;
    }
   
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        String classname = this.getClass().getName();
        // Keeps only the simple class name, e.g. TermOccurrenceFilter.
        sb.append(classname.substring(classname.lastIndexOf('.') + 1));
        sb.append(" minOccurrences=").append(minOccurrences);
        return sb.toString();
    }
    
    public String getStatus() {
        if (hasBeenRun) 
            return new StringBuffer(STATUS_COMPLETE)
                    .append(" termsBefore=").append(termsBefore)
                    .append(" termsAfter=").append(termsAfter)
                    .toString();
        else 
            return STATUS_NONE;
    }
    
}
