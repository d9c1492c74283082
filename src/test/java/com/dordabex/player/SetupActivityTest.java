/*
 * Robolectric tests of SetupActivity's input field, its start and reset buttons and its update
 * banner. They check the CSDPlayer and UpdateCache preferences, started activities and toasts.
 */
package com.dordabex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest extends AppTestBase {
    private final SharedPreferences prefs = app.getSharedPreferences("CSDPlayer", 0);

    /**
     * Types the code on a fresh activity, presses start, and returns the activity so that started
     * intents can be read.
     */
    private SetupActivity startWith(String code) {
        SetupActivity activity = Robolectric.setupActivity(SetupActivity.class);
        ((EditText) activity.findViewById(R.id.input_code)).setText(code);
        activity.findViewById(R.id.btn_start).performClick();
        return activity;
    }

    @Test
    public void startSavesCodeAsScreenUrlAndOpensPlayer() {
        SetupActivity activity = startWith(" AB12 ");
        assertEquals("https://screens.example/tv/AB12", prefs.getString("screen_url", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Input that is already an http URL is saved unchanged.
        startWith("http://host/tv/X9");
        assertEquals("http://host/tv/X9", prefs.getString("screen_url", null));
    }

    @Test
    public void blankCodeShowsHintAndSavesNothing() {
        // Input of only whitespace counts as blank: a toast appears, no key is saved and no
        // activity starts.
        SetupActivity activity = startWith("   ");
        assertEquals("Ingresá el código de pantalla", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("screen_url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resetRemovesSavedScreenAndShowsLastSegment() {
        prefs.edit().putString("screen_url", "https://screens.example/tv/AB12").commit();
        SetupActivity activity = Robolectric.setupActivity(SetupActivity.class);
        EditText code = activity.findViewById(R.id.input_code);
        // The field opens with the last path segment of the saved URL.
        assertEquals("AB12", code.getText().toString());
        // Reset removes the key rather than storing an empty string, and clears the field.
        activity.findViewById(R.id.btn_reset).performClick();
        assertFalse(prefs.contains("screen_url"));
        assertEquals("", code.getText().toString());
        assertEquals("Configuración borrada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnlyForNewerCachedVersion() {
        SharedPreferences cache = app.getSharedPreferences("UpdateCache", 0);
        // A cached code of 1 leaves the banner hidden, while 2 shows it with the version name in
        // parentheses; each new activity picks up the changed cache.
        cache.edit().putInt("latest_code", 1).putString("version_name", "1.0").commit();
        TextView banner = Robolectric.setupActivity(SetupActivity.class).findViewById(R.id.update_banner);
        assertEquals(View.GONE, banner.getVisibility());
        cache.edit().putInt("latest_code", 2).putString("version_name", "2.0").commit();
        banner = Robolectric.setupActivity(SetupActivity.class).findViewById(R.id.update_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().toString().contains("(v2.0)"));
    }
}
