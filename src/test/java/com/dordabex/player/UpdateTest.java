/*
 * Robolectric tests of the update flow against the local update server. The check at player start
 * caches the server's answer, a check by hand reports through toasts, and a newer version is
 * downloaded and then installed. Checks run on a background thread, so each test waits with await,
 * which also runs what that thread posts to the main looper.
 */
package com.dordabex.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.player.listeners.DownloadReceiver;
import app.support.AppUtils;

import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
    /**
     * The same bytes are served and later written as the finished download, so the installer's
     * stream can be compared byte for byte.
     */
    private final byte[] apk = { 'P', 'K', 3, 4, 42 };

    /**
     * Serves player.apk and a version.json naming it; serveVersion(7) gives version_code 7,
     * version_name "7.0" and that file's URL.
     */
    private void serveVersion(int code) throws Exception {
        Files.write(folder.resolve("player.apk"), apk);
        Files.writeString(folder.resolve("version.json"), "{\"version_code\": " + code + ", \"version_name\": \"" + code
                + ".0\", \"apk_url\": \"" + server.url("player.apk") + "\", \"release_notes\": \"Mejoras\"}");
    }

    /**
     * Picks the DownloadReceiver from the application's registered receivers, or returns null once
     * it has been unregistered.
     */
    private static DownloadReceiver downloadReceiver() {
        return (DownloadReceiver) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver).filter(r -> r instanceof DownloadReceiver).findFirst().orElse(null);
    }

    private static String toastAfterUserCheck(Activity activity) throws InterruptedException {
        // Clears the last toast, so await waits for the one this check shows.
        ShadowToast.reset();
        AppUtils.checkForUpdate(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void playerStartStoresServerAnswer() throws Exception {
        serveVersion(7);
        SharedPreferences cache = app.getSharedPreferences("UpdateCache", 0);
        launch(URL);
        // A background check fills the cache, so the test waits until latest_code leaves its
        // default of 0.
        await(() -> cache.getInt("latest_code", 0) != 0);
        assertEquals(7, cache.getInt("latest_code", 0));
        assertEquals("7.0", cache.getString("version_name", null));
        assertEquals(server.url("player.apk"), cache.getString("apk_url", null));
    }

    @Test
    public void userCheckReportsCurrentVersionBadAnswerAndNoServer() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        serveVersion(1);
        // Code 1 counts as current; HTML is not JSON and gives the error toast; a closed server
        // gives the no-connection toast.
        assertEquals("Ya tenes la ultima version", toastAfterUserCheck(activity));
        Files.writeString(folder.resolve("version.json"), "<html>");
        assertEquals("Error al verificar updates", toastAfterUserCheck(activity));
        server.close();
        assertEquals("Sin conexion para verificar updates", toastAfterUserCheck(activity));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledThroughFileProvider() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        serveVersion(2);
        AppUtils.checkForUpdate(activity);
        await(() -> downloadReceiver() != null);
        DownloadReceiver receiver = downloadReceiver();
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // The queued request points at the apk_url from version.json.
        assertEquals(server.url("player.apk"), shadowOf(shadowOf(downloads).getRequest(receiver.downloadId)).getUri().toString());

        // What the system download manager does once the file is in place.
        Files.write(receiver.apkFile.toPath(), apk);
        // A completion broadcast for another id is ignored, so nothing starts.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, receiver.downloadId + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, receiver.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching id makes the receiver unregister itself and start the installer.
        assertNull(downloadReceiver());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data must be readable through the ContentResolver and must yield exactly the
        // downloaded bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
