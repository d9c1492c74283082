/*
 * Robolectric tests of the compatibility helpers. They cover versioned parcel fields written and
 * read back, rebuilding a ParcelImpl byte for byte, the immersive flags and bar behavior set by
 * the window controllers, hiding the keyboard through ImeController, and reading icon details
 * through IconHelper.
 */
package compat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.versionedparcelable.ParcelImpl;

import compat.icon.IconHelper;
import compat.insets.ImeController;
import compat.insets.InsetsWindowController;
import compat.insets.LegacyWindowController;
import compat.parcel.ParcelImplCreator;
import compat.parcel.VersionedParcelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {

    /** Fields 1 (holding nested field 5), 2 and 4. */
    private static Parcel writeRecords() {
        // Each setOutputField marks a field before its value is written straight into the Parcel;
        // the rewind to 0 lets a reader start at field 1.
        Parcel parcel = Parcel.obtain();
        VersionedParcelImpl out = new VersionedParcelImpl(parcel);
        out.setOutputField(1);
        VersionedParcelImpl nested = out.createSubParcel();
        nested.setOutputField(5);
        parcel.writeString("nested");
        out.setOutputField(2);
        parcel.writeInt(22);
        out.setOutputField(4);
        parcel.writeString("four");
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void versionedParcelReadsFieldsBackInIdOrder() {
        Parcel parcel = writeRecords();
        VersionedParcelImpl in = new VersionedParcelImpl(parcel);
        // Fields are read in rising id order; id 3 was never written, so readField(3) is false,
        // yet field 4 is still found afterwards.
        assertTrue(in.readField(1));
        // The nested field 5 is read through a sub-parcel, just as it was written.
        VersionedParcelImpl nested = in.createSubParcel();
        assertTrue(nested.readField(5));
        assertEquals("nested", parcel.readString());
        assertTrue(in.readField(2));
        assertEquals(22, parcel.readInt());
        assertFalse(in.readField(3));
        assertTrue(in.readField(4));
        assertEquals("four", parcel.readString());
    }

    @Test
    public void parcelImplCreatorRebuildsTheRecords() {
        Parcel parcel = writeRecords();
        // Reading the records through ParcelImplCreator and writing them out again must reproduce
        // the original bytes exactly.
        ParcelImpl rebuilt = (ParcelImpl) new ParcelImplCreator().createFromParcel(parcel);
        Parcel copy = Parcel.obtain();
        rebuilt.writeToParcel(copy, 0);
        assertArrayEquals(parcel.marshall(), copy.marshall());
    }

    @Test
    public void windowControllersMakeTheWindowImmersive() {
        Window window = Robolectric.setupActivity(Activity.class).getWindow();
        View decor = window.getDecorView();
        // Starting from plain IMMERSIVE shows that the legacy controller replaces it with
        // IMMERSIVE_STICKY while setting fullscreen and hidden navigation.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
        new LegacyWindowController(window, new ImeController(decor, 1)).apply();
        int flags = decor.getSystemUiVisibility();
        int wanted = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(wanted, flags & wanted);
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_IMMERSIVE);
        // The API 30 controller lets a swipe show the bars for a moment.
        new InsetsWindowController(window, new ImeController(decor, 1)).apply();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, window.getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void imeControllerHidesTheKeyboard() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // With 0, the controller hides the keyboard for the field itself.
        new ImeController(field, 0).hideSoftInput();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The keyboard is shown again, then hidden through the target of an ImeController built
        // with 1, which is itself an ImeController.
        imm.showSoftInput(field, 0);
        ((ImeController) new ImeController(field, 1).target).hideSoftInput();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void iconHelperReadsResourceAndUriIcons() {
        Icon resource = Icon.createWithResource("android", android.R.drawable.ic_menu_add);
        // A resource icon exposes its type, package and id; a content URI icon exposes its type
        // and the same Uri.
        assertEquals(Icon.TYPE_RESOURCE, IconHelper.getType(resource));
        assertEquals("android", IconHelper.getResPackage(resource));
        assertEquals(android.R.drawable.ic_menu_add, IconHelper.getResId(resource));
        Icon content = Icon.createWithContentUri("content://com.dordabex.player.fileprovider/updates/update.apk");
        assertEquals(Icon.TYPE_URI, IconHelper.getType(content));
        assertEquals(Uri.parse("content://com.dordabex.player.fileprovider/updates/update.apk"), IconHelper.getUri(content));
    }
}
