package compat.insets;

import android.view.Window;

/**
 * Adds nothing to LegacyWindowController.
 */
public class LegacyWindowControllerBase extends LegacyWindowController {

    public LegacyWindowControllerBase(Window window, ImeController controller) {
        super(window, controller);
    }
}
