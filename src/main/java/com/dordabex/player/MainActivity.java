/*
 * Keeps the screen on, lets content draw behind the system bars, and applies the window controller
 * that matches the API level. It then loads the URL saved under screen_url in the CSDPlayer
 * preferences into a WebView, or hands over to SetupActivity when none is saved. The web, chrome
 * and touch listeners are given this activity and reach back into its public views and fields.
 * reconnectHandler carries the startup task, the update check posted for six hours later, and
 * every reconnect that scheduleReconnect queues after retryDelayMs.
 */
package com.dordabex.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.player.listeners.DialogClickListener;
import app.player.listeners.KeyFilterListener;
import app.player.listeners.MainActivityTask;
import app.player.listeners.MainWebViewClient;
import app.player.listeners.PeriodicUpdateCheckRunnable;
import app.player.listeners.ProgressChromeClient;
import app.player.listeners.ReconnectRunnable;
import app.player.listeners.ScreenTouchListener;
import app.player.listeners.ViewFadeRunnable;

import compat.insets.DecorFitsHelper;
import compat.insets.ImeController;
import compat.insets.InsetsWindowController;
import compat.insets.LegacyStatusBarStyler;
import compat.insets.LegacyWindowController;
import compat.insets.LegacyWindowControllerBase;
import compat.insets.LegacyWindowControllerFinal;

/**
 * The activity in which the saved screen's page is shown full screen.
 */
public final class MainActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public View offlineOverlay;
    public TextView offlineMessage;
    /**
     * Raised by scheduleReconnect and shown in the offline message.
     */
    public int reconnectAttempts;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread and may touch the
     * views; tests advance it by idling that looper.
     */
    public final Handler reconnectHandler = new Handler(Looper.getMainLooper());
    // The delay of a reconnect, and how long a touch is held to open the menu.
    public long retryDelayMs = 5000L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passing false lets content draw under the system bars, through the Window method from
        // API 30 and through system UI layout flags before it.
        if (Build.VERSION.SDK_INT>=30) DecorFitsHelper.setDecorFits(getWindow(), false);
        else LegacyStatusBarStyler.setLegacyDecorFits(getWindow(), false);
        Window window=getWindow();
        ImeController imeController=new ImeController(window.getDecorView(), 1);
        // API 30 and up gets InsetsWindowController, 26 to 29 LegacyWindowControllerFinal, 23 to
        // 25 LegacyWindowController, and anything older LegacyWindowControllerBase.
        int sdk=Build.VERSION.SDK_INT;
        (sdk>=30? new InsetsWindowController(window, imeController)
                : sdk>=26? new LegacyWindowControllerFinal(window, imeController)
                : sdk>=23? new LegacyWindowController(window, imeController)
                : new LegacyWindowControllerBase(window, imeController)).apply();
        String url=getSharedPreferences("CSDPlayer", MODE_PRIVATE).getString("screen_url", null);
        // An empty saved string counts as no screen. This check runs after the window setup but
        // before setContentView, so on this path the view fields stay null.
        if (url==null || url.length()==0) {
            startActivity(new Intent(this, SetupActivity.class));
            finish();
            return;
            }
        setContentView(R.layout.activity_main);
        webView=findViewById(R.id.web_view);
        progressBar=findViewById(R.id.progress_bar);
        offlineOverlay=findViewById(R.id.offline_overlay);
        offlineMessage=findViewById(R.id.offline_message);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(this, url));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setOnTouchListener(new ScreenTouchListener(this));
        webView.setOnKeyListener(new KeyFilterListener());
        reconnectHandler.post(new MainActivityTask(this, 0));
        // 21600000 ms is 6 hours after start.
        reconnectHandler.postDelayed(new PeriodicUpdateCheckRunnable(this), 21600000L);
        TextView hint=findViewById(R.id.hint_label);
        hint.postDelayed(new ViewFadeRunnable(hint, 0), 5000L);
        // The page loads last, after every listener is attached, so the first load's progress and
        // errors reach them.
        webView.loadUrl(url);
        }

    public final boolean isNetworkAvailable() {
        NetworkInfo info=((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, so the result is false.
        return info!=null && info.isConnected();
        }

    public static void scheduleReconnect(MainActivity activity, String url) {
        // Each call queues one more ReconnectRunnable. With retryDelayMs at 5000, a second failure
        // reads "Reintento 2 en 5 s"; the seconds use integer division, so 1500 would show 1.
        activity.reconnectAttempts++;
        activity.offlineOverlay.setVisibility(View.VISIBLE);
        activity.offlineMessage.setText("Sin conexion. Reintento "+activity.reconnectAttempts
                +" en "+(activity.retryDelayMs/1000)+" s");
        activity.reconnectHandler.postDelayed(new ReconnectRunnable(activity, url), activity.retryDelayMs);
        }

    public final void showOptionsMenu() {
        // The order is the one DialogClickListener acts on.
        String[] options={ "Recargar", "Configuracion", "Reiniciar app", "Buscar actualizaciones", "Salir" };
        new AlertDialog.Builder(this).setTitle("Opciones").setItems(options, new DialogClickListener(this, true)).show();
        }
    }
