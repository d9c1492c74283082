package app.player.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;
import com.dordabex.player.SetupActivity;

/**
 * Acts on the option index chosen in the player's dialog.
 */
public final class DialogClickListener implements  DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean cleanRestart;

    public DialogClickListener(MainActivity activity, boolean cleanRestart) {
        this.activity = activity;
        this.cleanRestart = cleanRestart;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.requireNotNullParam(activity, "this$0");

        switch (which) {
            case 0:
                WebView webView = activity.webView;
                if (webView != null) {
                    webView.reload();
                } else {
                    AppUtils.throwUninitialized("webView");
                    // Unreachable if throwUninitialized always throws.
                    throw null;
                }
                return;
            case 1:
                // Opens setup and finishes this screen so back does not return here.
                activity.startActivity(new Intent(activity, SetupActivity.class));
                activity.finish();
                return;
            case 2:
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (launchIntentForPackage == null) {
                    // Without a launcher entry the player screen itself is relaunched.
                    launchIntentForPackage = new Intent(activity, MainActivity.class);
                }
                // CLEAR_TOP with NEW_TASK starts the app again in a fresh task, from either intent.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole task is finished before the relaunch starts.
                activity.finishAffinity();
                activity.startActivity(launchIntentForPackage);
                return;
            case 3:
                if (cleanRestart) {
                    // Selects the synchronous update check or a background check task.
                    AppUtils.checkForUpdate(activity);
                } else {
                    new Thread(new UpdateCheckTask(activity, 1)).start();
                }
                return;
            case 4:
                activity.finishAffinity();
                return;
            default:
                return;
        }
    }
}
