// Stand-in for androidx.versionedparcelable.ParcelImpl, written for this app: the served one's
// Parcel constructor is protected, so compat.parcel.ParcelImplCreator can't call it. It carries the
// [size, id, payload] records of a compat.parcel.VersionedParcelImpl from one Parcel to another.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import compat.parcel.VersionedParcelImpl;

public class ParcelImpl implements Parcelable {
    private final Parcel records = Parcel.obtain();

    public ParcelImpl(Parcel in) {
        VersionedParcelImpl incoming = new VersionedParcelImpl(in);
        records.appendFrom(in, incoming.dataStart, incoming.dataEnd - incoming.dataStart);
        in.setDataPosition(incoming.dataEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The library writes its VersionedParcelable here, while this stub replays stored bytes.
        dest.appendFrom(records, 0, records.dataSize());
    }
}
