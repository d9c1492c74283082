package compat.insets;

import android.view.Window;

public abstract class DecorFitsHelper {
    /**
     * Sets whether the window's decor fits system windows.
     */
    public static void setDecorFits(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
