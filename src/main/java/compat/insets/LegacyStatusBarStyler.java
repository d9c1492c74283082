/*
 * Toggles only the layout-stable and hide-navigation layout flags on the decor view, keeping every
 * other system UI flag.
 */
package compat.insets;

import android.view.View;
import android.view.Window;

public abstract class LegacyStatusBarStyler {
    /**
     * Sets whether the window's decor fits system windows, before API 30.
     */
    public static void setLegacyDecorFits(Window window, boolean fits) {
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int visibility = decor.getSystemUiVisibility();
        // fits false ORs both flags in, so content lays out behind the bars; true masks them out.
        decor.setSystemUiVisibility(fits ? visibility & ~flags : visibility | flags);
    }
}
