package compat.insets;

import android.view.View;
import android.view.Window;

import app.support.AppUtils;

/**
 * Pre-insets-controller path built on system UI visibility flags.
 */
public class LegacyWindowController extends AppUtils {

    public final Window window;
    public final ImeController controller;

    public LegacyWindowController(Window window, ImeController controller) {
        this.window = window;
        this.controller = controller;
    }

    public final void addSystemUiFlags(int flags0) {
        View dec = window.getDecorView();
        // ORs flags into the existing visibility so flags already set stay set.
        dec.setSystemUiVisibility(dec.getSystemUiVisibility() | flags0);
    }

    @Override
    public final void hideSystemBars() {
        // Walks the single bits from 1 to 256 and acts only on bits inside mask 7, so 1, 2 and 4
        // match; the case for 8 is never reached.
        for (int iter = 1; iter <= 256; iter <<= 1) {
            if ((7 & iter) != 0) {
                switch (iter) {
                    case 1:
                        addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        break;
                    case 2:
                        addSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        break;
                    case 8:
                        ((ImeController) controller.target).hideSoftInput();
                        break;
                }
            }
        }
    }

    @Override
    public final void configureInsets() {
        View dec = window.getDecorView();
        // Clears plain immersive before adding sticky immersive, so only the sticky variant
        // remains set.
        dec.setSystemUiVisibility(dec.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_IMMERSIVE);
        addSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
