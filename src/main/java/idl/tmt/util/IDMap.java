/*
 * Keeps a two-way mapping between integer IDs and arbitrary values in a pair of hash maps that
 * must stay inverse to each other. put hands out IDs from the current size and returns the
 * existing ID for a value already present. Looking up an unknown value returns ID_UNKNOWN.
 * Subclasses can reach and replace both maps directly.
 */
package idl.tmt.util;

import idl.tmt.documentparsing.InvalidParameterException;

import java.util.HashMap;

public class IDMap {
    protected HashMap idsToValues;
    protected HashMap valuesToIds;
    /**
     * -1 cannot collide with IDs from put, which start at 0.
     */
    public static final int ID_UNKNOWN=-1;

    public IDMap(HashMap idsToValues, HashMap valuesToIds) throws InvalidParameterException
    {
        // Only the sizes are compared; the contents are taken as given and must be inverses of
        // each other.
        if(idsToValues.size() != valuesToIds.size())
        {
            throw new InvalidParameterException("HashMaps different size!");
        }

        this.idsToValues = idsToValues;
        this.valuesToIds = valuesToIds;

    }
    public IDMap(int initialSize){
        idsToValues = new HashMap(initialSize);
        valuesToIds = new HashMap(initialSize);
    }

    public IDMap(){
        idsToValues = new HashMap();
        valuesToIds = new HashMap();
    }

    public int getIDFromValue(Object value){
        Integer id = (Integer)valuesToIds.get(value);
        if (id == null){
            return ID_UNKNOWN;
        }
        else return id.intValue();
    }

    public Object getValueFromID(int id){
        return idsToValues.get(new Integer(id));
    }

    public boolean containsId(int id){
        return idsToValues.containsKey(new Integer(id));
    }

    public boolean containsValue(Object value){
        return valuesToIds.containsKey(value);
    }

    public int size(){
        // Measured on the value side; the two sides match only while the maps stay inverse.
        return valuesToIds.size();
    }

    /**
     * The new ID is the current size, so IDs run 0, 1, 2 only while nothing is removed. Putting a
     * value already present returns its ID.
     */
    public int put(Object value){
        if (containsValue(value)) {
            return getIDFromValue(value);
        }
        int nextID = size();
        Integer idInt = new Integer(nextID);
        // Both maps are written together so each lookup direction sees the new pair.
        valuesToIds.put(value, idInt);
        idsToValues.put(idInt, value);
        return nextID;
    }
}
