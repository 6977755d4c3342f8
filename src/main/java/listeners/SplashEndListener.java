/*
 * Listens for the end of an animation, then starts MainActivity and finishes the activity it was
 * given.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import com.dalvitra.bibles.newstyle.MainActivity;

/**
 * Ends the animated splash: when its animation has played once, the main screen opens and the
 * splash leaves the back stack.
 */
public final class SplashEndListener extends AnimatorListenerAdapter {
    public final Activity activity;
    public final int kind;

    public SplashEndListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intent intent = new Intent(activity, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
