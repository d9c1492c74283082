package compat.icon;

import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Static accessors that cast an untyped argument to the platform Icon; passing any other type
 * throws ClassCastException.
 */
public abstract class IconHelper {
    public static Uri getUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static String getResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static int getType(Object icon) {
        return ((Icon) icon).getType();
    }
}
