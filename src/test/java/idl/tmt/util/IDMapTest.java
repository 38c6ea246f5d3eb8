/*
 * Checks that IDMap gives IDs in order of first insertion, returns the existing ID for a repeated
 * value, and counts each value once.
 */
package idl.tmt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDMapTest {

    @Test
    public void puttingAValueAgainKeepsItsID() {
        IDMap map = new IDMap();
        assertEquals(0, map.put("a"));
        assertEquals(0, map.put("a"));
        assertEquals(1, map.put("b"));
        assertEquals("a", map.getValueFromID(0));
        assertEquals(2, map.size());
    }
}
