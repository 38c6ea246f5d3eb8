/*
 * Checks that removing terms shrinks the term list and the matrix columns together, keeps the
 * surviving terms in their old order, rejects a filter matrix of the wrong size, and that a
 * collection's term-to-documents and document-to-terms lookups give the same pairs.
 */
package idl.tmt.representation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;
import idl.tmt.representation.transformations.TermOccurrenceFilter;
import idl.tmt.util.MatrixUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Dropping terms keeps the term list and the matrix columns in step, and the collection's
 * two indexes agree.
 */
public class TermFilteringTest {

    /** Terms a..d; a in 3 docs, b in 1, c in 2, d in 0. */
    private static final double[][] COUNTS = {{1, 0, 2, 0}, {4, 1, 0, 0}, {1, 0, 5, 0}};

    /**
     * A new list is built on each call because the tests shrink it in place.
     */
    private static TermList terms() {
        TermList tl = new TermList();
        tl.addTerm("a");
        tl.addTerm("b");
        tl.addTerm("c");
        tl.addTerm("d");
        return tl;
    }

    @Test
    public void filterTermsKeepsOldOrderAndNamesColumns() throws Exception {
        TermList tl = terms();
        // With threshold 2 the test expects a and c kept and b and d dropped. The kept terms are
        // renumbered 0 and 1, so c's value 5 in row 2 is found through its new ID 1.
        TmtMatrix m = MatrixUtils.filterTerms(2, new TmtMatrix(COUNTS), tl);
        assertEquals(2, tl.size());
        assertEquals(2, m.columnCount());
        assertEquals("a", tl.getTerm(0));
        assertEquals("c", tl.getTerm(1));
        assertEquals(1, tl.getTermID("c"));
        assertEquals(5.0, m.getValue(2, tl.getTermID("c")), 0);
        assertEquals(4.0, m.getValue(1, tl.getTermID("a")), 0);
    }

    @Test
    public void filterOfWrongSizeThrows() {
        try {
            // 2 new terms x 3 old terms, but the list holds 4
            terms().applyFilter(new TmtMatrix(2, 3, true));
            fail("no BadDimensionException");
        } catch (BadDimensionException e) {
            // expected
        }
    }

    @Test
    public void termOccurrenceFilterKeepingEveryTerm() {
        TermList tl = terms();
        // Removing the entries after index 2 leaves a, b and c, matching the three columns of the
        // matrix.
        tl.deleteTermsAfterIndex(2);
        IndexedCollection ic = new IndexedCollection(tl, null, null,
                new TmtMatrix(new double[][] {{1, 1, 1}, {0, 1, 1}}));
        // Every column has a non-zero value, so a threshold of 1 keeps all terms and both the
        // collection and the list stay at three.
        new TermOccurrenceFilter(1).transformCollection(ic);
        assertEquals(3, ic.getNumTerms());
        assertEquals(3, tl.size());
    }

    @Test
    public void termDocsAgreeWithDocTerms() {
        IndexedCollection ic = new IndexedCollection(terms(), null, null, new TmtMatrix(COUNTS));
        // Term a occurs in documents 0, 1 and 2 and is listed in ascending order; term d occurs in
        // none and gives an empty list rather than null.
        assertEquals(Arrays.asList(new Integer[] {new Integer(0), new Integer(1), new Integer(2)}),
                ic.getTermDocs(0));
        assertEquals(new ArrayList(), ic.getTermDocs(3));
        // Every term-document pair is cross-checked, so the two lookups must agree on both absence
        // and presence.
        for (int termID = 0; termID < ic.getNumTerms(); termID++) {
            for (int docID = 0; docID < ic.getNumDocs(); docID++) {
                assertEquals(ic.getDocTermIDs(docID).contains(new Integer(termID)),
                        ic.getTermDocs(termID).contains(new Integer(docID)));
            }
        }
    }
}
