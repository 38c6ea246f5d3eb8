package idl.tmt.representation.transformations;

import cern.colt.function.IntIntDoubleFunction;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.TermList;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes from the term list and matrix any terms that are on the stoplist.  
 * Requires a TermList and TmtMatrix, so only makes sense to call after all 
 * transformations that build the term list and matrix have been run.
 * 
 * <p>Note that stopwords must be removed before any other transformations that would
 * change the term list and matrix.
 * 
 * <P>Although this transformation doesn't make the matrix dense, it does 
 * reorder/delete the terms (columns) of the matrix.  This takes more CPU time.
 * 
 */
public class StopListFilter
        implements CollectionTransformation {

    /* Set to true after the transformation is done */
    private boolean hasBeenRun=false;
    /* Name of file containing stop words (relative filename is fine) */
    private String stopWordsFile;
    
    private Set stopWords=null;
    
    private int termsBefore, termsAfter;
    
    public StopListFilter() {}
    
    /**
     * WARNING: reorders and changes the TmtMatrix and its TermList in place --
     * i.e. it modifies that passed-in object. DO NOT use if you depend on the original
     * TermList and TmtMatrix not changing.
     * @see idl.tmt.representation.transformations.CollectionTransformation#transformCollection(idl.tmt.representation.IndexedCollection)
     */
    public void transformCollection(IndexedCollection collection) {
        // Recorded before the early return so getStatus reports matching before and after counts
        // even when nothing is removed.
        termsBefore = collection.getNumTerms();
        
        // Sanity check--nothing to do if no stop words specified
        if (stopWords == null || stopWords.size() == 0) {
            termsAfter = termsBefore;
            return;
        }
        
        TermList termList = collection.getTermList();
        
        // Delete the stop words from the term list,
        //   using the two-pointer technique to figure out which columns to delete.
        int[] permutation = new int[termList.size()];
        
        int left = 0;
        int right = termList.size()-1;
        
        // Two-pointer partition: kept terms move toward the front and stop words toward the back,
        // each swap recorded as a pair of indices in permutation.
        while (left <= right) {
            // Start with leftmost term, try to increment
            while (left <= right && !stopWords.contains(termList.getTerm(left))) { 
                permutation[left] = left;
                left++;
            }
            // Start with rightmost term, try to decrement
            while (left <= right && stopWords.contains(termList.getTerm(right))) { 
                permutation[right] = right;
                right--;
            }
            // If both pointers stopped on their first and they are not in the same
            //  position, then we need to switch them in the permutation vector
            if (left < right)  {
                // Swaps the stop word at left with the kept term at right; each index appears in
                // the permutation only once.
                permutation[left] = right;
                permutation[right] = left;
                left++;
                right--;
            }
        }

        final int deleteTermsAfter;
        // Check the term that ends up at position right after permuting
        if (right >= 0 && stopWords.contains(termList.getTerm(permutation[right]))) {  
            // Don't keep the last column because it contains a stopword
            deleteTermsAfter = right-1;   
        } else {
            deleteTermsAfter = right;
        }
        
        // Permute all the terms so that the stop words are at the end
        try {
            // The term list and matrix columns must use the same permutation, or terms and columns
            // go out of step.
            termList.permuteTerms(permutation);
            // Now delete everything after the index we found
            termList.deleteTermsAfterIndex(deleteTermsAfter);
        } catch (BadDimensionException e) {
            e.printStackTrace();   // Not a recoverable error, just print to console
        }
        
        // Reorder the columns of the matrix to correspond to the new term list
        //  this is easy to do in one line using the Colt Algebra class
        DoubleMatrix2D matrix = collection.getMatrix().getMatrix();
        // Permutes the collection's existing matrix in place, which is why the method warns
        // callers about modifying the passed-in object.
        Algebra.DEFAULT.permuteColumns(matrix, permutation, null);

        // Now zero out everything in the columns at positio deleteTermsAfter+1 or later
        //   Sparse matrix implementation is such that we can't just take a sub-matrix and
        //   strip a bunch of columns -- columns have to be empty before we can do this.
        matrix.forEachNonZero( 
                new IntIntDoubleFunction() { 
                    public double apply(int first, int second, double value) { 
                        // Columns past the cut are zeroed first, because the sparse matrix cannot
                        // drop columns that still hold values.
                        if (second > deleteTermsAfter) 
                            return 0.0; 
                        else
                            return value;
                    } 
                } 
        );
        
        // Need to trim the underlying implementation of the sparse matrix so it won't try to
        // return all the values anymore.
        matrix.trimToSize();

        // Finally, create a new matrix so the number of columns is correct
        TmtMatrix newMat = new TmtMatrix(Algebra.DEFAULT.subMatrix(matrix, 
                0, matrix.rows()-1, 0, deleteTermsAfter));
        collection.setMatrix(newMat);
        
        // Read after setMatrix so the count reflects the trimmed matrix.
        termsAfter = collection.getNumTerms();
        hasBeenRun = true;
    }

    public boolean makesMatrixDense() { return false; }
    
    public String getStatus() {
        if (hasBeenRun) 
            return new StringBuffer(STATUS_COMPLETE)
                    .append(" termsBefore=").append(termsBefore)
                    .append(" termsAfter=").append(termsAfter)
                    .toString();
        else 
            return STATUS_NONE;
    }
    
    // -------------- Getters and Setters, and Other Methods ----------------------
    
    public void setStopWordsFile(String stopList) throws IOException {
        stopWordsFile = stopList;
        
        // Each call replaces the whole set; empty lines are skipped so they never count as stop
        // words.
        stopWords = new HashSet();
        
        BufferedReader reader = new BufferedReader(new FileReader(stopList));
        String nextWord;
        
        while ((nextWord = reader.readLine()) != null) {
            if (nextWord.length() > 0)
                stopWords.add(nextWord);
        }
        reader.close();
        
        
    }
    
    /**
     * Returns the full filename of the stop word file as it was set.
     */
    public String getStopWordsFile() {
        return stopWordsFile;
    }
    
    public String toString() {
        return new StringBuffer("StopListFilter")
                .append(" stopWordsFile=").append(stopWordsFile)
                .toString();
    }
    
}
