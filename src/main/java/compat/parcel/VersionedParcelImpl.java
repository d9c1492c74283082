package compat.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.ParcelCache;

/**
 * Writes fields as [size, id, payload] records and reads them back by scanning from position
 * toward dataEnd.
 */
public final class VersionedParcelImpl extends ParcelBase {

    public final Parcel parcel;
    public final String indent;
    public final int dataEnd;
    public final int dataStart;
    public final SparseIntArray offsets = new SparseIntArray();
    public int currentFieldIndex = -1;
    public int currentFieldId = -1;
    public int position;

    public VersionedParcelImpl(Parcel parcel) {
        // Reads from the parcel's current position up to its full data size, with fresh caches and
        // no indent.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelCache(), new ParcelCache(), new ParcelCache());
    }

    public VersionedParcelImpl(Parcel parcel, int dataStart, int dataEnd, String indent, ParcelCache readCache, ParcelCache writeCache, ParcelCache parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.position = dataStart;
        this.indent = indent;
    }

    @Override
    public final VersionedParcelImpl createSubParcel() {
        int dataPosition = parcel.dataPosition();
        // A reader that has not advanced keeps this parcel's end; otherwise the current read
        // position becomes the child's end.
        int end = position == dataStart ? dataEnd : position;

        // The child shares all three caches and is indented two more spaces.
        return new VersionedParcelImpl(parcel, dataPosition, end, indent + "  ", readCache, writeCache, parcelizerCache);
    }

    @Override
    public final boolean readField(int fieldId) {
        // Each record starts with its byte size, counting the size and id ints, so position +=
        // size lands on the next record.
        while (position < dataEnd) {
            if (currentFieldId == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings, not numbers: "10" sorts before "9", so reading
            // id 9 stops once a record with id 10 is reached.
            if (String.valueOf(currentFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            parcel.setDataPosition(position);

            int size = parcel.readInt();
            currentFieldId = parcel.readInt();
            position += size;
        }
        // A match on the last record is still reported after the loop ends.
        return currentFieldId == fieldId;
    }

    @Override
    public final void setOutputField(int fieldId) {
        // Goes back and writes the finished field's real size over its 0 placeholder, then
        // restores the write position.
        if (currentFieldIndex >= 0) {
            int sizeOffset = offsets.get(currentFieldIndex);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(sizeOffset);
            parcel.writeInt(dataPosition - sizeOffset);
            parcel.setDataPosition(dataPosition);
        }
        currentFieldIndex = fieldId;
        // Records where the size slot starts, then writes a size placeholder and the id.
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
