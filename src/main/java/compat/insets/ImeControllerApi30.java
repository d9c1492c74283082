package compat.insets;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeControllerApi30 extends ImeController {

    /**
     * Assigned by ImeController after construction; it stays null until then, so hideSoftInput
     * falls back to the superclass.
     */
    public View view;

    public ImeControllerApi30(View view, int mode) {
        super(view, mode);
    }

    @Override
    public final void hideSoftInput() {
        // Without a view or an insets controller, the legacy InputMethodManager path in the
        // superclass is used.
        WindowInsetsController wic = view != null ? view.getWindowInsetsController() : null;
        if (wic != null) {
            AtomicBoolean imeVisible = new AtomicBoolean(false);
            WindowInsetsController.OnControllableInsetsChangedListener listener = new ImeVisibilityListener(imeVisible);
            wic.addOnControllableInsetsChangedListener(listener);

            // The flag is read right after registering, so it only reflects a callback delivered
            // during add; otherwise the window-token hide runs first.
            if (imeVisible.get() || view == null) {
                wic.removeOnControllableInsetsChangedListener(listener);
                wic.hide(WindowInsets.Type.ime());
            } else {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both branches end with removing the listener and hiding the IME insets type.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                wic.removeOnControllableInsetsChangedListener(listener);
                wic.hide(WindowInsets.Type.ime());
            }
        } else {
            super.hideSoftInput();
        }
    }
}
