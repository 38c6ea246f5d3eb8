package idl.tmt.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Array helpers for rankings and matrix layouts.
 */
public class ArrayUtils {

    /**
     * Returns the indices of values ordered by value: highest first when descending is
     * true, lowest first otherwise; equal values keep index order (the sort is stable).
     */
    public static int[] getSortedOrdering(double[] values, boolean descending) {
        // Boxed indices let Arrays.sort take a comparator, and object sorts are stable.
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = new Integer(i);
        }
        final double[] v = values;
        // Negating the comparison reverses the order but keeps ties equal, so ties stay in index
        // order. For example, {2, 5, 2} descending gives {1, 0, 2}.
        final int sign = descending ? -1 : 1;
        Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                // Double.compare ranks NaN above every number, so a NaN comes first when
                // descending.
                return sign * Double.compare(v[((Integer) a).intValue()], v[((Integer) b).intValue()]);
            }
        });
        int[] ret = new int[order.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = order[i].intValue();
        }
        return ret;
    }

    /**
     * Returns the transpose of a rectangular array.
     */
    public static double[][] getTranspose(double[][] a) {
        // The column count comes from the first row; an empty array gives an empty transpose.
        int cols = a.length == 0 ? 0 : a[0].length;
        double[][] t = new double[cols][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < cols; j++) {
                t[j][i] = a[i][j];
            }
        }
        return t;
    }
}
