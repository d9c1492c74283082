/*
 * Every key or value is found by a linear scan with Objects.equals, so lookup, put and remove each
 * cost time proportional to count. Both arrays grow together, and remove shifts later entries down
 * so they stay packed from index 0.
 */
package maputil;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

/**
 * Keys and values in two arrays, in the order they were put; null keys and values are allowed.
 */
public class SimpleArrayMap {
    public int count;
    Object[] keys=new Object[4];
    Object[] values=new Object[4];

    /**
     * Returns the replaced value, or null for a new key; that null can't be told apart from
     * replacing a null value.
     */
    public Object put(Object key, Object value) {
        int index=indexOfKey(key);
        if (index>=0) {
            Object old=values[index];
            values[index]=value;
            return old;
            }
        // Capacity doubles when full: 4 to 8 to 16.
        if (count==keys.length) {
            keys=Arrays.copyOf(keys, count*2);
            values=Arrays.copyOf(values, count*2);
            }
        keys[count]=key;
        values[count]=value;
        count++;
        return null;
        }

    public Object remove(Object key) {
        int index=indexOfKey(key);
        // A missing key and a key mapped to null both return null.
        if (index<0) return null;
        Object old=values[index];
        // Later mappings move down one place, so index order stays the put order.
        System.arraycopy(keys, index+1, keys, index, count-index-1);
        // For example, with count 5, removing index 1 moves the 3 entries at indices 2 to 4 down
        // by one.
        System.arraycopy(values, index+1, values, index, count-index-1);
        count--;
        // Clears the vacated last slot, so the arrays no longer reference the removed key and
        // value.
        keys[count]=null;
        values[count]=null;
        return old;
        }

    public void clear() {
        // Only the used slots are cleared; the grown capacity is kept.
        Arrays.fill(keys, 0, count, null);
        Arrays.fill(values, 0, count, null);
        count=0;
        }

    public int size() {
        return count;
        }

    public boolean containsKey(Object key) {
        return indexOfKey(key)>=0;
        }

    public int indexOfKey(Object key) {
        return indexIn(keys, key);
        }

    public int indexOfValue(Object value) {
        return indexIn(values, value);
        }

    private int indexIn(Object[] column, Object o) {
        for (int index=0; index<count; index++) {
            if (Objects.equals(column[index], o)) return index;
            }
        return -1;
        }

    public Set keySet() {
        return new MapSetView(new MapViewHelper(this), 1);
        }
    }
