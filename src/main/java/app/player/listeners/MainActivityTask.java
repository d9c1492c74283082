package app.player.listeners;

import app.support.AppUtils;
import com.dordabex.player.MainActivity;

/**
 * Runs one of two actions selected by caseIndex.
 */
public final class MainActivityTask implements Runnable {

    public final MainActivity activity;
    public final int caseIndex;

    public MainActivityTask(MainActivity activity, int i) {

        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                AppUtils.requireNotNullParam(activity, "this$0");
                // The update check runs on a new thread, off the thread running this task.
                new Thread(new UpdateCheckTask(activity, 0)).start();
                break;
            default:
                AppUtils.requireNotNullParam(activity, "this$0");
                // Any index other than 0 opens the options menu.
                activity.showOptionsMenu();
        }
    }
}
