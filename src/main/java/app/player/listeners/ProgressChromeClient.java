package app.player.listeners;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Shows the progress bar during page loads and hides it at 100.
 */
public final class ProgressChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // 100 marks a finished load; the bar becomes GONE instead of showing a full bar.
        if (newProgress == 100) {
            View view2 = activity.progressBar;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
                return;
            } else {
                AppUtils.throwUninitialized("progressBar");
                throw null;
            }
        }
        View view3 = activity.progressBar;
        if (view3 != null) {
            // The bar is shown again for each new load.
            view3.setVisibility(View.VISIBLE);
            ProgressBar progressBar = activity.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                return;
            } else {
                AppUtils.throwUninitialized("progressBar");
                throw null;
            }
        }
        // Reached only when progressBar was never initialized.
        AppUtils.throwUninitialized("progressBar");
        throw null;
    }
}
