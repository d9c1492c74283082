/*
 * Static helpers do two jobs. The null checks throw NullPointerException or IllegalStateException
 * with the stack trace cut so it starts at the caller. The update helpers are checkForUpdate,
 * which starts an UpdateCheckTask thread; fetchVersionInfo, which does a blocking HTTP GET of
 * updateUrl; and startApkDownload, which queues the APK with the system DownloadManager and
 * registers a DownloadReceiver that holds the download id and target file. The instance side is a
 * template: subclasses supply configureInsets and hideSystemBars, and apply() runs them in that
 * order.
 */
package app.support;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import app.player.listeners.DownloadReceiver;
import app.player.listeners.UpdateCheckTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Null checks shared by the listeners, the update calls, and the base of the window controllers.
 */
public abstract class AppUtils {
    /**
     * Where the version JSON is asked for; tests and runs point it at this machine.
     */
    public static String updateUrl = "https://screens.example/app/version.json";

    public abstract void hideSystemBars();

    public abstract void configureInsets();

    public void apply() {
        configureInsets();
        hideSystemBars();
    }

    public static void requireNotNullParam(Object value, String name) {
        // The exception is built here, so trimStackTrace drops this frame and the trace opens at
        // the caller.
        if (value == null) throw trimStackTrace(new NullPointerException("Parameter specified as non-null is null: " + name));
    }

    public static void requireNotNull(Object value, String name) {
        if (value == null) throw trimStackTrace(new NullPointerException(name + " must not be null"));
    }

    public static void throwUninitialized(String name) {
        throw trimStackTrace(new IllegalStateException("Property " + name + " has not been initialized"));
    }

    public static <T extends Throwable> T trimStackTrace(T thrown) {
        StackTraceElement[] trace = thrown.getStackTrace();
        // Counts only the leading frames whose class is AppUtils. For example, a trace of
        // [AppUtils.requireNotNull, Caller.run, ...] gives first = 1, so the trace begins at
        // Caller.run; a trace made wholly of AppUtils frames ends up empty.
        int first = 0;
        while (first < trace.length && AppUtils.class.getName().equals(trace[first].getClassName())) first++;
        thrown.setStackTrace(Arrays.copyOfRange(trace, first, trace.length));
        return thrown;
    }

    public static void checkForUpdate(Activity activity) {
        // A new thread is started on each call, because fetchVersionInfo blocks on the network and
        // Android refuses network I/O on the main thread.
        new Thread(new UpdateCheckTask(activity, 1)).start();
    }

    /**
     * The version JSON on HTTP 200; null when the server can't be reached or answers otherwise.
     */
    public static JSONObject fetchVersionInfo() throws JSONException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl).openConnection();
            // Connecting, and each blocking read, may wait up to 10 s before a
            // SocketTimeoutException, which the IOException catch turns into null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // getResponseCode sends the request; any status but 200 returns null, just as an
                // unreachable server does.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                // All bytes are collected before decoding, so a UTF-8 character split across two
                // reads still decodes; read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                // A body that is not a JSON object throws JSONException out of the method instead
                // of returning null, so callers can tell a bad answer from no answer.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void startApkDownload(Activity activity, String apkUrl, String releaseNotes) {
        // The folder is the one res/xml/file_paths.xml shares with the installer.
        File file = new File(activity.getExternalFilesDir("updates"), "update.apk");
        // Removes any update.apk from an earlier run, so the file given to the receiver is the one
        // this download writes.
        file.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("Actualizacion")
                .setDescription(releaseNotes)
                .setDestinationUri(Uri.fromFile(file));
        // The receiver keeps the id that enqueue returns, to pick out this download among the
        // completion broadcasts.
        long downloadId = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        DownloadReceiver receiver = new DownloadReceiver(downloadId, activity, file);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The download manager broadcasts from another process.
        if (Build.VERSION.SDK_INT >= 33) activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else activity.registerReceiver(receiver, filter);
    }
}
