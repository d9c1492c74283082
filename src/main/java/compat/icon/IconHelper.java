package compat.icon;

import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Static accessors that cast an untyped argument to the platform Icon; passing any other type
 * throws ClassCastException.
 */
public abstract class IconHelper {
    public static Uri getUri2(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static String getResPackage2(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getResId2(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static int getType2(Object icon) {
        return ((Icon) icon).getType();
    }
}
