/*
 * Drops the term columns of a document-by-term matrix that are nonzero in fewer than
 * minOccurrences rows, and applies the same selection to the term list so the two stay in step.
 */
package idl.tmt.util;

import idl.tmt.representation.TermList;
import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.util.ArrayList;

public class MatrixUtils {
    
    public static TmtMatrix filterTerms(double minOccurrences, TmtMatrix matrix, TermList termList) throws BadDimensionException {
        // check to make sure we're dealing with doc x term matrix
        if(matrix.columnCount() != termList.size()) {
            throw new BadDimensionException("TermList size incompatible w/ matrix size");
        }
        // Construct filtering matrix
        ArrayList colIndexes = new ArrayList();
        ArrayList rowIndexes = new ArrayList();
        ArrayList values = new ArrayList();
        int newIndex = 0;
        for(int oldIndex=0;oldIndex < matrix.columnCount();oldIndex++) {
            double colSum=0;
            double[] thisCol = matrix.getColumn(oldIndex).toArray();
            for(int row=0;row<thisCol.length;row++) {
                if(thisCol[row] != 0) {
                    colSum += 1; // colSum = # docs w/ term
                }
            }
            // Each kept column gets a 1 at (oldIndex, newIndex) in a selection matrix, so
            // post-multiplying copies kept columns in their original order; nonzero counts 3, 1, 2
            // with minOccurrences 2 keep columns 0 and 2 as new columns 0 and 1.
            if(colSum >= minOccurrences) {
                colIndexes.add(new Integer(newIndex));
                rowIndexes.add(new Integer(oldIndex));
                values.add(new Double(1));
                newIndex++;
            }
        }
        TmtMatrix filterMatrix = new TmtMatrix(matrix.columnCount(),newIndex,rowIndexes,colIndexes,values);
        
        // The term list is changed in place before the filtered matrix is returned.
        termList.applyFilter(filterMatrix.transpose());
        return matrix.postMultiplyBy(filterMatrix);
    }
}
