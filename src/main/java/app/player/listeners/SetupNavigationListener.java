package app.player.listeners;

import android.view.View;

import app.support.AppUtils;
import com.dordabex.player.SetupActivity;

/**
 * Runs the update check from setup.
 */
public final class SetupNavigationListener implements View.OnClickListener {
    public final SetupActivity activity;

    public SetupNavigationListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.requireNotNullParam(activity, "this$0");
        AppUtils.checkForUpdate(activity);
    }
}
