/*
 * Waits for the broadcast carrying one download id, then unregisters itself so it acts once. If
 * the downloaded APK file exists, it maps the file to a content URI through the app's
 * file-provider roots. It then starts a VIEW activity on that URI so the system can install the
 * package.
 */
package app.player.listeners;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.support.AppUtils;
import fileprovider.FileRoots;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class DownloadReceiver extends BroadcastReceiver {

    /**
     * Compared against the intent's "extra_download_id"; an intent without that extra reads as -1
     * and is ignored unless this id is -1.
     */
    public final long downloadId;
    public final Activity activity;
    public final File apkFile;

    public DownloadReceiver(long downloadId, Activity activity, File file) {
        this.downloadId = downloadId;
        this.activity = activity;
        this.apkFile = file;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context ctx, Intent intent) {
        Uri uri;
        AppUtils.requireNotNullParam(ctx, "ctx");
        AppUtils.requireNotNullParam(intent, "intent");
        if (intent.getLongExtra("extra_download_id", -1L) == this.downloadId) {
            // Unregistering before any other work makes the receiver one-shot, so later broadcasts
            // for the same id do nothing.
            activity.unregisterReceiver(this);
            if (apkFile.exists()) {
                String authority = activity.getPackageName() + ".fileprovider";
                FileRoots fileRoots = FileProvider.getFileRoots(activity, authority);
                String canonicalPath;
                try {
                    canonicalPath = apkFile.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + apkFile);
                }
                // Pick the configured root with the longest path that contains the file
                Map.Entry<String, File> entry = null;
                // The longest matching root wins. For example, with roots "/data/files" and
                // "/data/files/apk", the file "/data/files/apk/a.apk" maps to the second root.
                for (Map.Entry<String, File> candidate : fileRoots.roots.entrySet()) {
                    String path = candidate.getValue().getPath();
                    if (canonicalPath.startsWith(path) && (entry == null || path.length() > entry.getValue().getPath().length())) {
                        entry = candidate;
                    }
                }
                if (entry != null) {
                    String rootPath = entry.getValue().getPath();
                    // Skips the separator after the root. Root "/data/files" with path
                    // "/data/files/apk/a.apk" gives "apk/a.apk"; a root that ends in "/" already
                    // includes it, so nothing more is skipped.
                    String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
                    String encodedRoot = Uri.encode(entry.getKey());
                    uri = new Uri.Builder().scheme("content").authority(fileRoots.authority).encodedPath(encodedRoot + '/' + Uri.encode(relativePath, "/")).build();
                } else {
                    throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
                }
                Intent installIntent = new Intent("android.intent.action.VIEW");
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Without the read grant, the installer could not open the content URI; NEW_TASK
                // lets the install screen start as its own task.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(installIntent);
            }
        }
    }
}
