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
        switch (mode) {
            case 0:
                AppUtils.requireNotNullParam(activity, "this$0");
                String input = urlInput.getText().toString();
                AppUtils.requireNotNullParam(input, "<this>");
                // Trims from both ends, treating Character.isWhitespace and isSpaceChar characters
                // as blank, so non-breaking spaces are removed too.
                int end = input.length() - 1;
                boolean foundStart = false;
                int start = 0;
                while (start <= end) {
                    // Until the first non-blank character is found the scan advances start; after
                    // that it moves the end backward.
                    char c = input.charAt(!foundStart ? start : end);
                    boolean isBlank = Character.isWhitespace(c) || Character.isSpaceChar(c);
                    if (!foundStart) {
                        if (!isBlank) {
                            foundStart = true;
                        } else {
                            start++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                }

                String url = input.subSequence(start, end + 1).toString();
                // Blank input stops with a hint and saves nothing.
                if (url.length() == 0) {
                    Toast.makeText(activity, "Ingresá el código de pantalla", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!url.startsWith("http")) {
                    url = "https://screens.example/tv/".concat(url);
                }
                // apply writes asynchronously, before the player opens and setup finishes.
                prefs.edit().putString("screen_url", url).apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            default:
                AppUtils.requireNotNullParam(activity, "this$0");
                // Only the saved URL is removed; the screen stays open with an emptied field.
                prefs.edit().remove("screen_url").apply();
                urlInput.setText("");
                Toast.makeText(activity, "Configuración borrada", Toast.LENGTH_SHORT).show();
        }
    }
}
