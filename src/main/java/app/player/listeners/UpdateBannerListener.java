package app.player.listeners;

import android.view.View;

import app.support.AppUtils;
import com.dordabex.player.SetupActivity;

/**
 * Runs the update check when the setup screen's update banner is touched.
 */
public final class UpdateBannerListener implements View.OnClickListener {
    public final SetupActivity activity;

    public UpdateBannerListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public final void onClick(View v) {
        // A null activity fails here with a NullPointerException that names this$0.
        AppUtils.requireNotNullParam(activity, "this$0");
        // Returns at once; the check runs on its own thread.
        AppUtils.checkForUpdate(activity);
    }
}
