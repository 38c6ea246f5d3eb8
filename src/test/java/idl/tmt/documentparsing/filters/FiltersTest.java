/*
 * Tests each parse filter on one word it keeps and one it drops, then shows that a chain's order
 * changes its result and that the chain stops at the first drop.
 */
package idl.tmt.documentparsing.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The parse filters, each on a kept and a dropped word, and the chain's order and stop.
 */
public class FiltersTest {

    @Test
    public void eachFilterKeepsAndDrops() throws Exception {
        assertEquals("galaxy", new LengthFilter(3).filter("galaxy"));
        assertNull(new LengthFilter(3).filter("ab"));
        assertEquals("galaxy", new LowerCaseFilter().filter("GaLaXy"));
        assertEquals("galaxy", new WordFilter().filter("galaxy;"));
        // WordFilter returns an empty string, not null; only a chain turns that into a drop.
        assertEquals("", new WordFilter().filter("1999"));
        StopWordFilter stop = new StopWordFilter("stopList.txt");
        assertEquals("galaxy", stop.filter("galaxy"));
        assertNull(stop.filter("the"));
    }

    @Test
    public void chainRunsInOrderAndStopsAtFirstDrop() throws Exception {
        ChainedFilter lowerThenStop = new ChainedFilter();
        lowerThenStop.addFilter(new LowerCaseFilter());
        lowerThenStop.addFilter(new StopWordFilter("stopList.txt"));
        assertNull(lowerThenStop.filter("The"));
        assertEquals("galaxy", lowerThenStop.filter("Galaxy"));

        ChainedFilter stopThenLower = new ChainedFilter();
        stopThenLower.addFilter(new StopWordFilter("stopList.txt"));
        stopThenLower.addFilter(new LowerCaseFilter());
        // The stop word check is case-sensitive, so "The" passes it and is only lower-cased
        // afterwards.
        assertEquals("the", stopThenLower.filter("The"));

        // LowerCaseFilter would throw on the null that LengthFilter gives
        ChainedFilter lengthThenLower = new ChainedFilter();
        lengthThenLower.addFilter(new WordFilter());
        lengthThenLower.addFilter(new LengthFilter(3));
        lengthThenLower.addFilter(new LowerCaseFilter());
        // "Ab1" becomes "Ab", then LengthFilter returns null and the loop ends before
        // LowerCaseFilter.
        assertNull(lengthThenLower.filter("Ab1"));
        // "1999" becomes an empty string, so the chain stops right after the first filter.
        assertNull(lengthThenLower.filter("1999"));
        // "Sky." becomes "Sky", passes the length of 3 and ends as "sky".
        assertEquals("sky", lengthThenLower.filter("Sky."));
    }
}
