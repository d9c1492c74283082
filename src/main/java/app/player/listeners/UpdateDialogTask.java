/*
 * Main-thread step posted by UpdateCheckTask that hands the APK URL and release notes to
 * AppUtils.startApkDownload for the activity.
 */
package app.player.listeners;

import android.app.Activity;

import app.support.AppUtils;

public final class UpdateDialogTask implements Runnable {
    public final Activity activity;
    public final String apkUrl;
    public final String releaseNotes;

    public UpdateDialogTask(Activity activity, String apkUrl, String releaseNotes) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.releaseNotes = releaseNotes;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppUtils.requireNotNullParam(activity, "$activity");
        // Null notes throw before any download starts; apkUrl is not checked here, but
        // UpdateCheckTask posts this task only with a non-empty URL.
        if (releaseNotes == null) {
            throw AppUtils.trimStackTrace(new NullPointerException());
        }
        AppUtils.startApkDownload(activity, apkUrl, releaseNotes);
    }
}
