package app.player.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;
import com.dordabex.player.SetupActivity;

/**
 * One listener for two setup buttons; the constructor's argument order picks save (mode 0) or
 * clear (mode 1).
 */
public final class SetupButtonListener implements View.OnClickListener {
    public final SharedPreferences prefs;
    public final EditText urlInput;
    public final SetupActivity activity;

    public final int mode;

    public SetupButtonListener(SharedPreferences sharedPreferences, EditText editText, SetupActivity setupActivity) {
        mode = 1;
        this.prefs = sharedPreferences;
        this.urlInput = editText;
        this.activity = setupActivity;
    }

    public SetupButtonListener(EditText editText, SetupActivity setupActivity, SharedPreferences sharedPreferences) {
        mode = 0;
        this.urlInput = editText;
        this.activity = setupActivity;
        this.prefs = sharedPreferences;
    }

    @Override
    public final void onClick(View v) {

        EditText editText = this.urlInput;
        SharedPreferences prefs = this.prefs;
        SetupActivity setupActivity = this.activity;

        switch (mode) {
            case 0:
                int i = SetupActivity.DEFAULT_FLAG;

                AppUtils.requireNotNullParam(setupActivity, "this$0");
                String obj = editText.getText().toString();
                AppUtils.requireNotNullParam(obj, "<this>");
                // Trims from both ends, treating Character.isWhitespace and isSpaceChar characters
                // as blank, so non-breaking spaces are removed too.
                int length = obj.length() - 1;
                boolean foundStart = false;
                int start = 0;
                while (start <= length) {
                    // Until the first non-blank character is found the scan advances start; after
                    // that it moves the end backward.
                    char charAt = obj.charAt(!foundStart ? start : length);
                    boolean isWhitespace = Character.isWhitespace(charAt);
                    boolean isBlank = isWhitespace;
                    if (!isWhitespace) {
                        isBlank = Character.isSpaceChar(charAt);
                    }
                    if (!foundStart) {
                        if (!isBlank) {
                            foundStart = true;
                        } else {
                            start++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        length--;
                    }
                }

                String str = obj.subSequence(start, length + 1).toString();
                // Blank input stops with a hint and saves nothing.
                if (str.length() == 0) {
                    Toast.makeText(setupActivity, "Ingresá el código de pantalla", 0).show();
                    return;
                }
                if (!str.startsWith("http")) {
                    str = "https://screens.example/tv/".concat(str);
                }
                // apply writes asynchronously, before the player opens and setup finishes.
                prefs.edit().putString("screen_url", str).apply();
                setupActivity.startActivity(new Intent(setupActivity, MainActivity.class));
                setupActivity.finish();
                return;
            default:
                int i2 = SetupActivity.DEFAULT_FLAG;

                AppUtils.requireNotNullParam(setupActivity, "this$0");
                // Only the saved URL is removed; the screen stays open with an emptied field.
                prefs.edit().remove("screen_url").apply();
                editText.setText("");
                Toast.makeText(setupActivity, "Configuración borrada", 0).show();
        }
    }
}
