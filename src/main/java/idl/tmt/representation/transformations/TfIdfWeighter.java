package idl.tmt.representation.transformations;

import cern.colt.matrix.DoubleMatrix2D;

import idl.tmt.representation.IndexedCollection;
import idl.tmt.representation.matrix.TmtMatrix;

/**
 * Applies Term Frequency-Inverse Document Frequency weighting to the columns
 * (terms) of the matrix of the IndexedCollection.  Each non-zero entry is multiplied
 * by the log of the ratio of the number of documents to the number of documents
 * containing the term.
 * 
 * <P><i>Note: TF-IDF will not work with negative numbers in the matrix!</i>
 * 
 */
public class TfIdfWeighter
        implements CollectionTransformation  {

    private boolean hasBeenRun = false;
    
    public TfIdfWeighter() {}
    
    /**
     * DOES NOT modify the passed-in TmtMatrix object.
     * RETURNS a new TmtMatrix object with the transformed matrix.
     */
    private TmtMatrix transformMatrix(TmtMatrix m) {

        /* Number of documents containing the current term */
        double numDocsWithTerm;
        /* Number of documents in the matrix */
        double docCount;
        
        DoubleMatrix2D myMatrix = m.getMatrix().copy();

        double idf;
        
        // Every row counts as a document, including rows with no terms.
        docCount = myMatrix.rows();
        /*for each term (column of matrix) */
        for(int term = 0; term < myMatrix.columns(); term++) {
            numDocsWithTerm = 0;
            /*numDocsWithTerm will equal the number of documents containing the term*/
            for(int doc = 0; doc < myMatrix.rows(); doc++)
                if(myMatrix.getQuick(doc,term) > 0) numDocsWithTerm++;
            // Example: 100 documents, 10 with the term, gives idf = ln(10), about 2.30. A term
            // found in every document gets 0. With no documents holding it, the idf is infinite,
            // but no entry is multiplied.
            idf = Math.log( docCount/numDocsWithTerm );
            /*for each document (row) where the value != 0, the new value is the value multiplied
             *by the idf*/
            for(int doc = 0; doc < myMatrix.rows(); doc++)
                if(myMatrix.getQuick(doc,term) != 0) 
                    myMatrix.setQuick(doc, term, myMatrix.getQuick(doc,term) * idf);
        }
        
        // Set the flag to indicate transformation complete
        hasBeenRun = true;
        return new TmtMatrix(myMatrix);
    }
    
    /**
     * Method that directly transforms IndexedCollection object.
     * Modifies the passed-in IndexedCollection object.
     */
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
