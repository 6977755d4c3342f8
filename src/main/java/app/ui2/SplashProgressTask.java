/*
 * Runs one step of the splash screen animation on demand. Mode 0 starts the splash animation and
 * moves the progress bar from 10 to 100. Any other mode does nothing.
 */
package app.ui2;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import com.dalvitra.bibles.newstyle.SplashActivity1;

public final class SplashProgressTask implements Runnable {
    public final int mode;

    public SplashProgressTask(SplashActivity1 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final SplashActivity1 activity;

    @Override
    public final void run() {
        int mode = this.mode;
        SplashActivity1 activity = this.activity;
        switch (mode) {
            case 0:
                activity.splashAnimation.playAnimation();
                activity.progressBar.setProgress(10);
                // The bar is set to 10 before the animator starts, so it does not flash its old
                // value. The "progress" property is driven through the bar's setProgress setter,
                // easing to 100 over 1200 ms with deceleration.
                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(activity.progressBar, "progress", 10, 100);
                progressAnimator.setDuration(1200);
                progressAnimator.setInterpolator(new DecelerateInterpolator());
                progressAnimator.start();
                return;
            default:
                return;
        }
    }
}
