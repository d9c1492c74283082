package compat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

/**
 * Parcelable creator that rebuilds ParcelImpl objects from a Parcel.
 */
public final class ParcelImplCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ParcelImpl(parcel);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Returns an array of nulls sized for the caller to fill.
        return new ParcelImpl[size];
    }
}
