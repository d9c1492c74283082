/*
 * Robolectric tests that start the player through the launcher intent and drive its WebView
 * client, chrome client, touch and key listeners, options menu and boot receiver directly. They
 * check the views and fields that MainActivity exposes. Time-based steps advance the main looper
 * by retryDelayMs instead of waiting.
 */
package com.dordabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * getUrl answers the given URL and every other method answers Boolean.TRUE, so the client may
     * only call getUrl and boolean methods such as isForMainFrame.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class[] { WebResourceRequest.class },
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : Boolean.TRUE);
    }

    @Test
    public void launcherWithoutSavedScreenOpensSetup() throws Exception {
        MainActivity activity = launch(null);
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsSavedScreen() throws Exception {
        MainActivity activity = launch(URL);
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("Player shows " + shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void webViewKeepsScreenHostsAndShowsProgress() throws Exception {
        MainActivity activity = launch(URL);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // false lets the WebView load a page on the saved host; a foreign host returns true, so
        // the WebView does not load it.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://screens.example/tv/other")));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://elsewhere.example/")));
        // Progress 40 shows the bar at 40, and 100 hides it.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void loadErrorShowsOverlayThenReconnects() throws Exception {
        MainActivity activity = launch(URL);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Switching to about:blank first lets the later check prove that the reconnect itself
        // loaded URL again.
        activity.webView.loadUrl("about:blank");
        client.onReceivedError(activity.webView, request(URL), null);
        assertEquals(View.VISIBLE, activity.offlineOverlay.getVisibility());
        assertEquals(1, activity.reconnectAttempts);
        // Idling for exactly retryDelayMs runs the queued ReconnectRunnable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.retryDelayMs));
        assertEquals("Reconectando...", activity.offlineMessage.getText().toString());
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        // A finished page hides the overlay and resets the attempt count to 0.
        client.onPageFinished(activity.webView, URL);
        assertEquals(View.GONE, activity.offlineOverlay.getVisibility());
        assertEquals(0, activity.reconnectAttempts);
    }

    @Test
    public void heldTouchOpensMenuWhoseOptionsAct() throws Exception {
        MainActivity activity = launch(URL);
        // A down event with no up; idling for retryDelayMs turns it into a held touch.
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.retryDelayMs));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, menu.getItems().length);
        menu.clickOnItem(0);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        // The update folder has no version.json, so this check ends in the no-connection toast;
        // await runs the main looper while the check thread works.
        menu.clickOnItem(3);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sin conexion para verificar updates", ShadowToast.getTextOfLatestToast());
        menu.clickOnItem(4);
        assertTrue(activity.isFinishing());
        menu.clickOnItem(1);
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Restart starts MainActivity in a new task.
        menu.clickOnItem(2);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With the launcher filter removed from MainActivity, restart still lands on MainActivity,
        // so it doesn't depend on the launcher lookup.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(relaunch.getComponent());
        menu.clickOnItem(2);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyFilterConsumesNavigationKeysOnly() throws Exception {
        MainActivity activity = launch(URL);
        // View has no getter for its key listener, so the listener is read from the private
        // ListenerInfo by reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, 0);
        // Directional, Enter and Back keys are consumed; an ordinary letter passes through.
        assertTrue(keys.onKey(activity.webView, KeyEvent.KEYCODE_DPAD_UP, down));
        assertTrue(keys.onKey(activity.webView, KeyEvent.KEYCODE_ENTER, down));
        assertTrue(keys.onKey(activity.webView, KeyEvent.KEYCODE_BACK, down));
        assertFalse(keys.onKey(activity.webView, KeyEvent.KEYCODE_A, down));
    }

    @Test
    public void bootStartsPlayerOnlyWithSavedScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, hence the idle before each check; with no
        // saved screen, nothing starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.getSharedPreferences("CSDPlayer", 0).edit().putString("screen_url", URL).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
