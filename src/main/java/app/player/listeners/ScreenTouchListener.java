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

        int i2 = event.getAction();
        Handler reconnect = activity.reconnectHandler;
        if (i2 != 0) {
            // Up (1) or cancel (3) clears everything pending on this handler, not only the menu
            // task.
            if (i2 == 1 || i2 == 3) {
                reconnect.removeCallbacksAndMessages(null);
            }
        } else {
            // Down (0) schedules the menu after retryDelayMs; lifting the finger before then
            // cancels it.
            reconnect.postDelayed(new MainActivityTask(activity, 1), activity.retryDelayMs);
        }
        return false;
    }
}
