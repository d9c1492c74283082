package app.player.listeners;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

/**
 * Fades a text view out in steps chained through withEndAction; phase picks the step.
 */
public final class ViewFadeRunnable implements Runnable {

    public final TextView view;
    public final int phase;

    public ViewFadeRunnable(TextView view, int i) {
        this.phase = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (phase) {
            case 0:
                // Each builder step returns early on null, so no later step starts.
                if (view == null) {
                    return;
                }
                ViewPropertyAnimator animate = view.animate();
                if (animate == null) {
                    return;
                }

                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha == null) {
                    return;
                }

                // A 1000 ms fade; its end action is phase 2, which hides the view.
                ViewPropertyAnimator duration = alpha.setDuration(1000L);
                if (duration == null) {
                    return;
                }

                ViewPropertyAnimator withEndAction = duration.withEndAction(new ViewFadeRunnable(view, 2));
                if (withEndAction != null) {
                    withEndAction.start();
                    break;
                }
                break;
            case 1:
                if (view == null) {
                    return;
                }
                ViewPropertyAnimator animate2 = view.animate();
                if (animate2 == null) {
                    return;
                }

                ViewPropertyAnimator alpha2 = animate2.alpha(0.0f);
                if (alpha2 == null) {
                    return;
                }

                // A shorter 800 ms fade; its end action hides the view through the default branch.
                ViewPropertyAnimator duration2 = alpha2.setDuration(800L);
                if (duration2 == null) {
                    return;
                }
                ViewPropertyAnimator withEndAction2 = duration2.withEndAction(new ViewFadeRunnable(view, 3));
                if (withEndAction2 != null) {
                    withEndAction2.start();
                    break;
                }
                break;
            case 2:
                if (view != null) {
                    // Once gone, the view takes no layout space after the fade.
                    view.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
        }
    }
}
