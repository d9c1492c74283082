/*
 * Base of a versioned parcel that keeps the three ParcelCache maps it is built with; subclasses
 * supply sub-parcels and field lookup by id.
 */
package compat.parcel;

import collection.ParcelCache;

/**
 * A versioned parcel: fields are written and read back by id.
 */
public abstract class ParcelBase {
    public final ParcelCache readCache;
    public final ParcelCache writeCache;
    public final ParcelCache parcelizerCache;

    public ParcelBase(ParcelCache readCache, ParcelCache writeCache, ParcelCache parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract ParcelBase createSubParcel();

    public abstract boolean readField(int fieldId);

    public abstract void setOutputField(int fieldId);
}
