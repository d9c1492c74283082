/*
 * Presents the map held by MapViewHelper as a Set of either its entries or its keys, chosen by
 * mode when the view is built. Every read and write goes straight to owner.table, so the view and
 * the map always reflect each other. Mode 0 gives entry behaviour and any other value gives key
 * behaviour. Column 0 of the owner holds keys and column 1 holds values. The key set supports
 * removal, while the entry set supports adding but rejects removal and toArray.
 */
package maputil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapSetView implements Set {
    // MapEntrySet, MapKeySet
    public final int mode;
    public final MapViewHelper owner;

    /**
     * Any purpose other than 0 falls into the default branches and behaves as a key set.
     */
    public MapSetView(MapViewHelper map, int purpose) {
        mode=purpose;
        owner=map;
    }

    // Optional operations.
    @Override
    public final boolean add(Object o) {
        // Adding is rejected in both modes. In entry mode the argument is cast first, so a
        // non-entry fails with ClassCastException rather than UnsupportedOperationException.
        switch (mode) {
            default:
                throw new UnsupportedOperationException();
            case 0:
                Map.Entry entry=(Map.Entry)o;
                throw new UnsupportedOperationException();
                }
        }

    @Override
    public final boolean addAll(Collection collection) {
        // The key set cannot add, because a key alone has no value to store.
        switch (mode) {
            default:
                throw new UnsupportedOperationException();
            case 0:
                MapViewHelper thisMap=this.owner;
                int s0=thisMap.table.count;
                for (Object thatObject : collection) {
                    Map.Entry thatEntry=(Map.Entry)thatObject;
                    Object k=thatEntry.getKey();
                    Object v=thatEntry.getValue();
                    // Each entry is put into the table, so for a key already present the incoming
                    // value overwrites the stored one.
                    thisMap.table.put(k,v);
                    }
                int s1=thisMap.table.count;
                // Change is judged only by entry count. For example, adding a=2 to a map holding
                // {a=1} replaces the value but keeps the count at 1, so false is returned.
                return (s0!=s1);
            }
        }

    @Override
    public final void clear() {
        switch (mode) {
            default:
                // Clearing either view empties the whole map, keys and values together.
                owner.table.clear();
                break;
            case 0:
                owner.table.clear();
                break;
            }
        }

    @Override
    public final boolean contains(Object o) {
        switch (mode) {
            default:
                return owner.table.indexOfKey(o)>=0;
            case 0:
                // Anything that is not a Map.Entry is never contained in the entry set.
                if (o instanceof Map.Entry) {
                    Map.Entry search=(Map.Entry)o;
                    MapViewHelper dataMap=owner;
                    Object key=search.getKey();
                    int index=dataMap.table.indexOfKey(key);
                    if (index>=0) {
                        Object first=dataMap.columnAt(index, 1);
                        Object second=search.getValue();
                        // The value is compared null-safely, so a stored null matches a searched
                        // null and a key with a different value is not a match.
                        return ((first==second)||((first!=null)&&(first.equals(second))));
                        }
                    }
                return false;
            }
        }

    @Override
    public final boolean containsAll(Collection c) {
        switch (mode) {
            default:
                {
                // Checks keys straight on the table instead of calling contains, with the same
                // result for the key set.
                SimpleArrayMap dataMap=owner.table;
                for (Object key : c) {
                    if (!dataMap.containsKey(key)) return false;
                    }
                return true;
                }
            case 0:
                for (Object entry : c) {
                    if (!this.contains(entry)) return false;
                    }
                return true;
            }
        }

    @Override
    public final boolean equals(Object o) {
        switch (mode) {
            default:
                // Both modes delegate to the same set-equality helper and compare against this
                // view's own contains and size.
                return MapViewHelper.equalsOf(this, o);
            case 0:
                return MapViewHelper.equalsOf(this, o);
            }
        }

    @Override
    public final int hashCode() {
        switch (mode) {
            default:
                {
                // Sums the key hashes, which the Set contract requires; the backward loop does not
                // matter because addition is order-independent.
                int code=0;
                MapViewHelper dataMap=owner;
                int lastElement=dataMap.table.count-1;
                for (int index=lastElement; index>=0; index--) {
                    Object here=dataMap.columnAt(index, 0);
                    code+=(here==null? 0:here.hashCode());
                    }
                return code;
                }
            case 0:
                {
                int code=0;
                MapViewHelper dataMap=owner;
                int lastElement=dataMap.table.count-1;
                for (int index=lastElement; index>=0; index--) {
                    Object key=dataMap.columnAt(index, 0);
                    Object value=dataMap.columnAt(index, 1);
                    int keyHash=(key==null? 0:key.hashCode());
                    int valueHash=(value==null? 0:value.hashCode());
                    // Each entry contributes key hash XOR value hash, as Map.Entry defines. For
                    // example, hashes 6 and 3 add 5; a null key or value counts as 0.
                    code+=(keyHash^valueHash);
                    }
                return code;
                }
            }
        }

    @Override
    public final boolean isEmpty() {
        switch (mode) {
            default:
                return (owner.table.count==0);
            case 0:
                return (owner.table.count==0);
            }
        }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            default:
                // Keys are iterated through the column iterator on column 0, and entries through a
                // separate entry iterator.
                return new MapColumnIterator(owner, 0);
            case 0:
                return new MapEntryIterator(owner);
            }
        }

    @Override
    public final boolean remove(Object o) {
        switch (mode) {
            default:
                {
                MapViewHelper dataMap=owner;
                int index=dataMap.table.indexOfKey(o);
                if (index>=0) {
                    // Removes by index through the owner, so the key and its value leave the map
                    // together.
                    dataMap.removeAt(index);
                    return true;
                    }
                return false;
                }
            case 0:
                throw new UnsupportedOperationException();
            }
        }

    @Override
    public final boolean removeAll(Collection c) {
        switch (mode) {
            default:
                {
                SimpleArrayMap dataMap=owner.table;
                int startSize=dataMap.size();
                for (Object key : c) {
                    // Removes each listed key, ignoring absent ones. Duplicates in c are harmless,
                    // because change is detected from the size difference.
                    dataMap.remove(key);
                    }
                return (startSize!=dataMap.size());
                }
            case 0:
                throw new UnsupportedOperationException();
            }
        }

    @Override
    public final boolean retainAll(Collection c) {
        switch (mode) {
            default:
                {
                SimpleArrayMap dataMap=owner.table;
                int startSize=dataMap.size();
                // Removal goes through the table's own key-set iterator, so entries are dropped
                // while the iteration continues.
                Iterator dataMapIterator=dataMap.keySet().iterator();
                while (dataMapIterator.hasNext()) {
                    Object key=dataMapIterator.next();
                    if (!c.contains(key)) dataMapIterator.remove();
                    }
                return (startSize!=dataMap.size());
                }
            case 0:
                throw new UnsupportedOperationException();
            }
        }

    @Override
    public final int size() {
        switch (mode) {
            default:
                return owner.table.count;
            case 0:
                return owner.table.count;
            }
        }

    @Override
    public final Object[] toArray() {
        switch (mode) {
            default:
                {
                MapViewHelper dataMap=owner;
                int count=dataMap.table.count;
                Object[] columnCopy=new Object[count];
                for (int index=0; index<count; index++) {
                    columnCopy[index]=dataMap.columnAt(index, 0);
                    }
                // Keys are copied in the table's index order.
                return columnCopy;
                }
            case 0:
                throw new UnsupportedOperationException();
            }
        }

    @Override
    public final Object[] toArray(Object[] array) {
        switch (mode) {
            default:
                // Filling the caller's array is left to the owner's shared column copier, here for
                // the key column.
                return owner.toArrayColumn(array, 0);
            case 0:
                throw new UnsupportedOperationException();
            }
        }
    }
