package app.player.listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Opens the options menu on a long press through delayed posting; the touch itself is never
 * consumed.
 */
public final class ScreenTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public ScreenTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        AppUtils.requireNotNullParam(activity, "this$0");

        int action = event.getAction();
        Handler reconnect = activity.reconnectHandler;
        if (action != MotionEvent.ACTION_DOWN) {
            // Up or cancel clears everything pending on this handler, not only the menu
            // task.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                reconnect.removeCallbacksAndMessages(null);
            }
        } else {
            // Down schedules the menu after retryDelayMs; lifting the finger before then
            // cancels it.
            reconnect.postDelayed(new MainActivityTask(activity, 1), activity.retryDelayMs);
        }
        return false;
    }
}
