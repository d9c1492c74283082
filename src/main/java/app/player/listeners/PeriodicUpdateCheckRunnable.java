package app.player.listeners;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Runs an update check and reposts itself on the activity's handler.
 */
public final class PeriodicUpdateCheckRunnable implements Runnable {
    public final MainActivity activity;

    public PeriodicUpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted every 21600000 ms, six hours, the same delay onCreate uses for the first check.
     */
    @Override
    public final void run() {
        AppUtils.requireNotNullParam(activity, "activity");
        // A new thread per run keeps the network request off the main thread this runnable runs
        // on.
        new Thread(new UpdateCheckTask(activity, 0)).start();
        // Re-schedule the runnable for the next run
        activity.reconnectHandler.postDelayed(this, 21600000L);
    }
}
