package compat.insets;

import android.view.Window;

/**
 * Adds nothing to LegacyWindowControllerBase.
 */
public final class LegacyWindowControllerFinal extends LegacyWindowControllerBase {

    public LegacyWindowControllerFinal(Window window, ImeController controller) {
        super(window, controller);
    }
}
