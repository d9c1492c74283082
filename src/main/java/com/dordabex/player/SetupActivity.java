/*
 * Builds the setup screen. It makes the window draw edge to edge and applies the window controller
 * that matches the running API level. It then fills the code field from the saved screen URL and
 * hands the field, activity and preferences to two button listeners. If the cached update check
 * reports a newer version code than the installed one, it shows a banner; a fresh check then
 * starts on a background thread, so the banner reflects the result of an earlier launch. The whole
 * body sits in one try block, so any exception, checked or not, reaches the caller unchanged.
 */
package com.dordabex.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.player.listeners.SetupButtonListener;
import app.player.listeners.UpdateBannerListener;
import app.player.listeners.UpdateCheckTask;

import compat.insets.DecorFitsHelper;
import compat.insets.ImeController;
import compat.insets.InsetsWindowController;
import compat.insets.LegacyStatusBarStyler;
import compat.insets.LegacyWindowController;
import compat.insets.LegacyWindowControllerBase;
import compat.insets.LegacyWindowControllerFinal;

/**
 * The activity in which the Setup Screen is shown.
 */
public final class SetupActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // From API 30 the window's own decor-fits switch is used; older levels go through the
            // legacy helper instead.
            if (Build.VERSION.SDK_INT>=30) DecorFitsHelper.setDecorFits(this.getWindow(), false);
            else LegacyStatusBarStyler.setLegacyDecorFits(this.getWindow(), false);
            Window window=getWindow();
            ImeController imeController=new ImeController(getWindow().getDecorView(), 1);
            int sdk=Build.VERSION.SDK_INT;
            // the window controller matching the running API level
            (sdk>=30? new InsetsWindowController(window, imeController)
                    : sdk>=26? new LegacyWindowControllerFinal(window, imeController)
                    : sdk>=23? new LegacyWindowController(window, imeController)
                    : new LegacyWindowControllerBase(window, imeController)).apply();
            setContentView(R.layout.activity_setup);
            final EditText editText=findViewById(R.id.input_code);
            final Button buttonStart=findViewById(R.id.btn_start);
            final TextView buttonReset=findViewById(R.id.btn_reset);
            // Reads the same preferences file and key as the boot receiver, so a URL saved here is
            // what triggers the relaunch at boot.
            SharedPreferences sharedPreferences=getSharedPreferences("CSDPlayer", MODE_PRIVATE);
            String smartUrl=sharedPreferences.getString("screen_url", "");
            if (smartUrl!=null && smartUrl.length()!=0)
                editText.setText(smartUrl.substring(smartUrl.lastIndexOf("/", smartUrl.length()-1)+1, smartUrl.length()));
            buttonStart.setOnClickListener(new SetupButtonListener(editText, this, sharedPreferences));
            // The argument order differs from the start button's listener, which selects a
            // different SetupButtonListener constructor for the reset action.
            buttonReset.setOnClickListener(new SetupButtonListener(sharedPreferences, editText, this));
            TextView updateBanner=findViewById(R.id.update_banner);
            if (updateBanner!=null) {
                // With no cached value the default is 0, so the banner stays hidden for any
                // positive installed version code.
                int cached=(this.getSharedPreferences("UpdateCache", MODE_PRIVATE)).getInt("latest_code", 0);
                PackageInfo packageInfo=(this.getPackageManager()).getPackageInfo(this.getPackageName(), 0);
                // On API 28 and later the long version code is cast to int, keeping only its low
                // 32 bits for the comparison.
                int installed=Build.VERSION.SDK_INT>=28
                        ? (int)packageInfo.getLongVersionCode()
                        : packageInfo.versionCode;
                if (cached>installed) {
                    String cachedVer=this.getSharedPreferences("UpdateCache", MODE_PRIVATE).getString("version_name", "");
                    // Guards against a null stored value, so the banner text never reads "vnull".
                    if (cachedVer==null) cachedVer="";
                    updateBanner.setText("Hay una nueva version disponible (v"+cachedVer+"). Toca aqui para actualizar.");
                    updateBanner.setVisibility(View.VISIBLE);
                    updateBanner.setOnClickListener(new UpdateBannerListener(this));
                    }
                }
            // The check runs off the main thread so onCreate does not wait for it.
            new Thread(new UpdateCheckTask(this, 0)).start();
            }
        catch (Throwable thrown) {
            throw rethrow(thrown);
            }
        }

    // rethrows any exception unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
        }
}
