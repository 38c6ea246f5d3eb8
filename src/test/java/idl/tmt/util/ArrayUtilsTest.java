/*
 * Checks ArrayUtils index ordering in both directions and array transposition.
 */
package idl.tmt.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test
    public void sortedOrderingBothWaysKeepsTiesInIndexOrder() {
        double[] values = {3, 1, 3, 2};
        // With true, the two 3s at indexes 0 and 2 lead in index order, then 2 at index 3, then 1;
        // with false the order runs upward.
        assertArrayEquals(new int[] {0, 2, 3, 1}, ArrayUtils.getSortedOrdering(values, true));
        assertArrayEquals(new int[] {1, 3, 0, 2}, ArrayUtils.getSortedOrdering(values, false));
    }

    @Test
    public void transpose() {
        double[][] t = ArrayUtils.getTranspose(new double[][] {{1, 2, 3}, {4, 5, 6}});
        assertArrayEquals(new double[] {1, 4}, t[0], 0);
        assertArrayEquals(new double[] {3, 6}, t[2], 0);
        // A 2 by 3 input gives 3 rows of length 2.
        assertArrayEquals(new int[] {3, 2}, new int[] {t.length, t[0].length});
    }
}
