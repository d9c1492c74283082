package app.player.listeners;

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
        // 1 when the network is down, -1 when it is up, passed as the WebView cache mode.
        int max = activity.isNetworkAvailable() ? -1 : 1;
        WebView webView = activity.webView;

        // Fails with an uninitialized-property error if the view was never set up.
        if (webView == null) AppUtils.throwUninitialized("webView");

        webView.getSettings().setCacheMode(max);
        TextView textView = activity.offlineMessage;
        if (textView == null) AppUtils.throwUninitialized("offlineMessage");

        // The status text is shown before loading starts.
        textView.setText("Reconectando...");
        WebView webView2 = activity.webView;
        if (webView2 == null) AppUtils.throwUninitialized("webView");

        webView2.loadUrl(url);
    }
}
