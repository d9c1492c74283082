/*
 * Gives the set and values views index access to a SimpleArrayMap's two arrays, so views walk
 * entries by position while removal stays with the map.
 */
package maputil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Set;

/**
 * What the set and values views read and change of their table.
 */
public final class MapViewHelper {
    public final SimpleArrayMap table;

    public MapViewHelper(SimpleArrayMap table) {
        this.table=table;
        }

    // Column 0 is the key, column 1 the value.
    public Object columnAt(int index, int column) {
        return column==0 ? table.keys[index] : table.values[index];
        }

    public void removeAt(int index) {
        // Goes through remove(key), which finds the first equal key; put never stores a key twice,
        // so that is the mapping at index.
        table.remove(table.keys[index]);
        }

    public Object[] toArrayColumn(Object[] array, int column) {
        int count=table.count;
        if (array.length<count) {
            // An array that is too small is replaced by one of the same component type, as
            // Collection.toArray(T[]) requires.
            array=(Object[])Array.newInstance(array.getClass().getComponentType(), count);
            }
        for (int index=0; index<count; index++) {
            array[index]=columnAt(index, column);
            }
        // A longer array gets null right after the last element, marking the end.
        if (array.length>count) array[count]=null;
        return array;
        }

    public static boolean equalsOf(Set set, Object object) {
        if (set==object) return true;
        if (!(object instanceof Set)) return false;
        Set other=(Set)object;
        try {
            // containsAll can throw for null or wrongly typed elements that the set rejects; those
            // cases count as not equal.
            return set.size()==other.size() && set.containsAll(other);
            }
        catch (NullPointerException | ClassCastException e) {
            return false;
            }
        }
    }
