package compat.insets;

import android.view.WindowInsetsController;

public abstract class BarsBehaviorHelper {
    /**
     * Bars hidden by the controller come back temporarily on a swipe instead of staying shown.
     */
    public static void setSwipeTransientBars(WindowInsetsController wic) {
        wic.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
