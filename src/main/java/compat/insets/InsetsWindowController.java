package compat.insets;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.support.AppUtils;

/**
 * Insets-controller path; the controller argument is not kept.
 */
public final class InsetsWindowController extends AppUtils {

    public final WindowInsetsController insetsController;

    public InsetsWindowController(Window window, ImeController controller) {
        insetsController = window.getInsetsController();
    }

    @Override
    public final void hideSystemBars() {
        insetsController.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public final void configureInsets() {
        // Bars reappear on a swipe after being hidden.
        BarsBehaviorHelper.setSwipeTransientBars(insetsController);
    }
}
