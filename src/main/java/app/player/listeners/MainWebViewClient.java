package app.player.listeners;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.StringHelper;
import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Keeps approved hosts inside the WebView and schedules reconnects on main-frame errors.
 */
public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final String errorUrl;

    public MainWebViewClient(MainActivity activity, String errorUrl) {
        super();
        this.activity = activity;
        this.errorUrl = errorUrl;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A finished load resets the reconnect counter and hides the offline overlay and progress
        // bar.
        activity.reconnectAttempts = 0;
        View view2 = activity.offlineOverlay;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
            View progressBar = activity.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                return;
            } else {
                AppUtils.throwUninitialized("progressBar");
                throw null;
            }
        }
        AppUtils.throwUninitialized("offlineOverlay");
        throw null;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource errors are ignored; only main-frame failures schedule a reconnect.
        if (!(request == null || !request.isForMainFrame())) {
            MainActivity.scheduleReconnect(activity, errorUrl);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Defaults to true, so unmatched or null URLs and hosts are blocked from loading in the
        // WebView.
        boolean override = true;
        if (request != null) {
            Uri url = request.getUrl();
            if (url != null) {
                String host = url.getHost();
                // Substring match, so any host containing either text, such as a longer subdomain,
                // is allowed.
                if (host != null && (StringHelper.contains(host, "screens.example") || StringHelper.contains(host, "supabase.co"))) {
                    override = false;
                }
            }
        }
        return override;
    }

    @Override
    public final void onReceivedError(WebView view, int i, String str, String failingUrl) {
        // The older callback has no frame information, so every error schedules a reconnect.
        MainActivity.scheduleReconnect(activity, errorUrl);
    }
}
