package maputil;

import java.util.AbstractMap;

/**
 * The entry set's iterator: each element is a Map.Entry of a key and its value.
 */
public final class MapEntryIterator extends MapColumnIterator {

    public MapEntryIterator(MapViewHelper owner) {
        super(owner, 0);
        }

    @Override
    public final Object next() {
        Object key=super.next();
        // index-1 is the slot super.next just read. The entry is a snapshot, and setValue on it
        // throws.
        return new AbstractMap.SimpleImmutableEntry(key, owner.columnAt(index-1, 1));
        }
    }
