package com.dordabex.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.support.AppUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import updateserver.UpdateServer;

/**
 * Points the app's update checks at a stand-in server, serving an empty folder until a test fills it.
 */
public abstract class AppTestBase {
    static final String URL = "https://screens.example/tv/AB12";
    final Application app = RuntimeEnvironment.getApplication();
    Path folder;
    UpdateServer server;

    @Before
    public void startUpdateServer() throws Exception {
        // Each test gets its own empty folder, so version.json is missing until a test writes it.
        folder = Files.createTempDirectory("updates");
        server = new UpdateServer(folder);
        AppUtils.updateUrl = server.url("version.json");
    }

    @After
    public void stopUpdateServer() {
        server.close();
    }

    /** Waits for what a background thread does, running what it posts to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about 5 s, without failing; the caller's assertion
        // then fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Runs what the background thread posted to the main thread, such as toasts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app as the launcher does. */
    MainActivity launch(String savedUrl) throws Exception {
        // commit writes at once, so onCreate already sees the URL. A null leaves the preference
        // unset.
        if (savedUrl != null) app.getSharedPreferences("CSDPlayer", 0).edit().putString("screen_url", savedUrl).commit();
        // The activity is taken from the launcher intent, so this also checks which activity the
        // manifest launches.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }
}
