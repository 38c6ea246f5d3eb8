/*
 * Extends the two-way ID map so its IDs can be remapped through a matrix whose columns are old IDs
 * and whose rows are new IDs. Each old ID moves to the first row with a nonzero entry in its
 * column, and old IDs whose column is all zero are dropped. Both maps are rebuilt aside and
 * swapped in only at the end, so a thrown exception leaves the map unchanged.
 */
package idl.tmt.util;

import idl.tmt.representation.matrix.BadDimensionException;
import idl.tmt.representation.matrix.TmtMatrix;

import java.util.HashMap;

public class FilterableIDMap extends IDMap {
    public void applyFilter(TmtMatrix filterMatrix) throws BadDimensionException
    {
        int currentMapSize = super.size();
        int newMapSize = filterMatrix.rowCount();
        // Columns must equal the current size and rows may not exceed it, so the filter can only
        // keep or shrink the ID set.
        if((filterMatrix.columnCount() != currentMapSize) ||
            (currentMapSize < newMapSize))
        {
            throw new BadDimensionException("Filter matrix size incompatable");
        }

        HashMap newValuesToIds = new HashMap();
        HashMap newIdsToValues = new HashMap();

        for(int i = 0; i < currentMapSize; i++)
        {
            Integer newID = null;
            double[] currentElementMapping = filterMatrix.getColumn(i).toArray();

            // The newID == null test stops at the first nonzero row; for example, a column [0,
            // 0.5, 2] maps the old ID to new ID 1.
            for(int j = 0; j < currentElementMapping.length && newID == null; j++)
            {
                if(currentElementMapping[j] != 0.0)
                {
                    newID = new Integer(j);
                }
            }

            if(newID != null)
            {
                Object currentElement = super.getValueFromID(i);
                // A second old ID landing on a new ID already taken, or the same value arriving
                // twice, raises an error.
                if((newIdsToValues.put(newID, currentElement) != null) ||
                   (newValuesToIds.put(currentElement, newID) != null))
                {
                    throw new RuntimeException("Error!  One ID mapped to different Elements");
                }
            }
        }

        valuesToIds = newValuesToIds;
        idsToValues = newIdsToValues;
    }

}
