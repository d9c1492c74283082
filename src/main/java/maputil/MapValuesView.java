/*
 * Presents the values of the map held by MapViewHelper as a Collection, reading column 1 of the
 * owner. Every operation works on owner.table directly, so removals here delete whole entries from
 * the map. Adding is rejected, while clearing, removing and retaining are supported. Duplicate
 * values are allowed, so several entries can match one value.
 */
package maputil;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView implements Collection {
    public final MapViewHelper owner;

    public MapValuesView(MapViewHelper arrayMap) {
        owner=arrayMap;
        }


    // Optional operations.
    @Override
    public final boolean add(Object o) {
        // A value cannot be added without a key, so add and addAll always throw.
        throw new UnsupportedOperationException();
        }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
        }

    @Override
    public final void clear() {
        // Clears the whole map, keys included, not just the values.
        owner.table.clear();
        }

    @Override
    public final boolean contains(Object o) {
        // Searches the table for the value rather than for a key, so the cost grows with the
        // number of entries.
        return owner.table.indexOfValue(o)>=0;
        }

    @Override
    public final boolean containsAll(Collection c) {
        for (Object entry : c) {
            if (!this.contains(entry)) return false;
            }
        return true;
        }

    @Override
    public final boolean isEmpty() {
        return (owner.table.count==0);
        }

    @Override
    public final Iterator iterator() {
        return new MapColumnIterator(owner, 1);
        }

    @Override
    public final boolean remove(Object o) {
        MapViewHelper dataMap=owner;
        // Only the one entry at the index indexOfValue returns is removed; other entries with an
        // equal value stay in the map.
        int index=dataMap.table.indexOfValue(o);
        if (index>=0) {
            dataMap.removeAt(index);
            return true;
            }
        else return false;
        }

    @Override
    public final boolean removeAll(Collection c) {
        boolean changed=false;
        MapViewHelper dataMap=owner;
        int lastElement=(dataMap.table.count-1);
        for (int index=0; index<=lastElement; index++) {
            Object value=dataMap.columnAt(index, 1);
            if (c.contains(value)) {
                dataMap.removeAt(index);
                changed=true;
                // After a removal, index and lastElement both step back one, so the entry now at
                // this position is checked next. For example, values [x,y,x] with c={x}: x at 0
                // goes, y is kept at 0, then x at 1 goes.
                index--;
                lastElement--;
                }
            }
        return changed;
        }

    @Override
    public final boolean retainAll(Collection c) {
        boolean changed=false;
        MapViewHelper dataMap=owner;
        int lastElement=(dataMap.table.count-1);
        for (int index=0; index<=lastElement; index++) {
            Object value=dataMap.columnAt(index, 1);
            // Mirrors removeAll with the test inverted: entries whose value is not in c are
            // removed, using the same step-back so no entry is skipped.
            if (!c.contains(value)) {
                dataMap.removeAt(index);
                changed=true;
                index--;
                lastElement--;
                }
            }
        return changed;
        }

    @Override
    public final int size() {
        return owner.table.count;
        }

    @Override
    public final Object[] toArray() {
        MapViewHelper dataMap=owner;
        int count=dataMap.table.count;
        Object[] columnCopy=new Object[count];
        for (int index=0; index<count; index++) {
            // Values are copied in the table's index order, the same order as the key set's array.
            columnCopy[index]=dataMap.columnAt(index, 1);
            }
        return columnCopy;
        }

    @Override
    public final Object[] toArray(Object[] array) {
        // The owner's shared copier fills the caller's array from column 1, the value column.
        return owner.toArrayColumn(array, 1);
        }
    }
