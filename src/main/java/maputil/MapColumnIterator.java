package maputil;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates one column of owner's table; remove() drops the whole mapping.
 */
public class MapColumnIterator implements Iterator {
    public final MapViewHelper owner;
    public final int column;
    int index;
    boolean canRemove;

    public MapColumnIterator(MapViewHelper owner, int column) {
        this.owner=owner;
        this.column=column;
        }

    @Override
    public final boolean hasNext() {
        // Reads the live count, so a put or remove made elsewhere during iteration changes what is
        // left.
        return index<owner.table.count;
        }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        canRemove=true;
        return owner.columnAt(index++, column);
        }

    @Override
    public final void remove() {
        // One remove per next: a second call, or a call before any next, throws
        // IllegalStateException.
        if (!canRemove) throw new IllegalStateException();
        canRemove=false;
        // The next mapping moves into the removed one's place.
        owner.removeAt(--index);
        }
    }
