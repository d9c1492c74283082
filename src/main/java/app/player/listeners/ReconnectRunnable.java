package app.player.listeners;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Posted by the activity to reload the given URL after a load error.
 */
public final class ReconnectRunnable implements Runnable {

    public final MainActivity activity;

    public final String url;

    public ReconnectRunnable(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        AppUtils.requireNotNullParam(activity, "this$0");
        AppUtils.requireNotNullParam(url, "$url");

        // A finishing activity is skipped so no load starts on a closing screen.
        if (activity.isFinishing()) return;
        // While the network is down, cached pages are shown where they exist.
        int cacheMode = activity.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;
        WebView webView = activity.webView;

        // Fails with an uninitialized-property error if the view was never set up.
        if (webView == null) AppUtils.throwUninitialized("webView");

        webView.getSettings().setCacheMode(cacheMode);
        TextView textView = activity.offlineMessage;
        if (textView == null) AppUtils.throwUninitialized("offlineMessage");

        // The status text is shown before loading starts.
        textView.setText("Reconectando...");
        WebView webView2 = activity.webView;
        if (webView2 == null) AppUtils.throwUninitialized("webView");

        webView2.loadUrl(url);
    }
}
