/*
 * Runs one step of an update check, chosen by an action code. Code 0 fetches version info and
 * caches it in the "UpdateCache" preferences. Code 1 does the same, compares the latest code with
 * the installed one, and posts a follow-up to the main looper. That follow-up is either an
 * UpdateDialogTask or a new UpdateCheckTask with code 2, 3 or 4. Codes 2, 3 and every other value
 * only show a toast, so they are the ones posted to the main thread.
 */
package app.player.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.support.AppUtils;

import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    /**
     * 0 is a silent refresh, 1 checks and reports, 2 means no data, 3 means up to date, and any
     * other value reports an error.
     */
    public final int action;
    public final Activity activity;

    public UpdateCheckTask(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                // Silent refresh of the cached update info
                AppUtils.requireNotNullParam(activity, "$activity");
                try {
                    JSONObject versionInfo = AppUtils.fetchVersionInfo();
                    if (versionInfo != null) {
                        // Missing fields fall back to defaults, so a reply without "version_code"
                        // caches 0.
                        int latestCode = versionInfo.optInt("version_code", 0);
                        String apkUrl = versionInfo.optString("apk_url", "");
                        String releaseNotes = versionInfo.optString("release_notes", "");
                        String versionName = versionInfo.optString("version_name", "");
                        // Each successful fetch overwrites all five keys, and "last_check_ms"
                        // records when the check ran.
                        activity.getSharedPreferences("UpdateCache", Context.MODE_PRIVATE).edit().putInt("latest_code", latestCode).putString("apk_url", apkUrl).putString("notes", releaseNotes).putString("version_name", versionName).putLong("last_check_ms", System.currentTimeMillis()).apply();
                        return;
                    }
                    // A null reply leaves the cache untouched.
                    return;
                } catch (Exception ignored) {
                    // Any failure ends the refresh silently, with nothing shown to the user.
                    return;
                }
            }
            case 1: {
                // Checks for an update and reports the result on the main thread
                AppUtils.requireNotNullParam(activity, "$activity");
                try {
                    JSONObject versionInfo = AppUtils.fetchVersionInfo();
                    if (versionInfo == null) {
                        // A null reply is reported through code 2, and nothing is cached.
                        new Handler(Looper.getMainLooper()).post(new UpdateCheckTask(activity, 2));
                        return;
                    }
                    int latestCode = versionInfo.optInt("version_code", 0);
                    String apkUrl = versionInfo.optString("apk_url", "");
                    // Unlike the silent refresh, missing notes default to a fixed message, which
                    // is both cached and shown in the dialog.
                    String releaseNotes = versionInfo.optString("release_notes", "Nueva version disponible");
                    String versionName = versionInfo.optString("version_name", "");
                    activity.getSharedPreferences("UpdateCache", Context.MODE_PRIVATE).edit().putInt("latest_code", latestCode).putString("apk_url", apkUrl).putString("notes", releaseNotes).putString("version_name", versionName).putLong("last_check_ms", System.currentTimeMillis()).apply();
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    int installedVersionCode;
                    if (Build.VERSION.SDK_INT >= 28) {
                        // The cast keeps only the low 32 bits of the long version code.
                        installedVersionCode = (int) packageInfo.getLongVersionCode();
                    } else {
                        installedVersionCode = packageInfo.versionCode;
                    }
                    // For example, latest 42 against installed 41 with a non-empty URL posts the
                    // dialog. An empty URL, or latest 41 or lower, falls through to code 3.
                    if (latestCode > installedVersionCode) {
                        if (apkUrl == null) {
                            throw AppUtils.trimStackTrace(new NullPointerException());
                        }
                        if (apkUrl.length() > 0) {
                            new Handler(Looper.getMainLooper()).post(new UpdateDialogTask(activity, apkUrl, releaseNotes));
                            return;
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new UpdateCheckTask(activity, 3));
                    return;
                } catch (Exception e) {
                    // Any exception, including a failed package lookup or the NullPointerException
                    // above, is reported through code 4.
                    new Handler(Looper.getMainLooper()).post(new UpdateCheckTask(activity, 4));
                    return;
                }
            }
            case 2: {
                AppUtils.requireNotNullParam(activity, "$activity");
                Toast.makeText(activity, "Sin conexion para verificar updates", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                AppUtils.requireNotNullParam(activity, "$activity");
                Toast.makeText(activity, "Ya tenes la ultima version", Toast.LENGTH_SHORT).show();
                return;
            }
            // Covers code 4 and any unknown code.
            default: {
                AppUtils.requireNotNullParam(activity, "$activity");
                Toast.makeText(activity, "Error al verificar updates", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
