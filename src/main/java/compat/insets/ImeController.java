package compat.insets;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Wraps either a view or a nested controller in target; hideSoftInput only works when target holds
 * a View.
 */
public class ImeController {
    public final Object target;

    // Mode 1 wraps a platform-specific controller; any other mode holds the view itself.
    public ImeController(View view, int mode) {
        // Mode 1 picks the API 30 controller when available, otherwise a mode-0 controller
        // wrapping the view; every other mode stores the view directly.
        switch (mode) {
            case 1:
                if (Build.VERSION.SDK_INT >= 30) {
                    ImeControllerApi30 api30 = new ImeControllerApi30(view, 0);
                    api30.view = view;
                    target = api30;
                } else {
                    target = new ImeController(view, 0);
                }
                return;
            default:
                target = view;
                return;
        }
    }

    public void hideSoftInput() {
        // Casting target to View throws ClassCastException for a mode-1 instance, since target
        // then holds a controller.
        View view = (View) target;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
