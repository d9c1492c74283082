package collection;

import maputil.SimpleArrayMap;

/**
 * A map of the method and class lookups a versioned parcel keeps.
 */
public final class ParcelCache extends SimpleArrayMap {
}
