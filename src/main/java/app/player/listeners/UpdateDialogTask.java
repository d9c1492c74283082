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
        Activity activity = this.activity;
        AppUtils.requireNotNullParam(activity, "$activity");
        String apkUrl = this.apkUrl;
        String releaseNotes = this.releaseNotes;
        if (releaseNotes == null) {
            NullPointerException nullPointerException = new NullPointerException();
            AppUtils.trimStackTrace(nullPointerException);
            throw nullPointerException;
        }
        AppUtils.startApkDownload(activity, apkUrl, releaseNotes);
    }
}
