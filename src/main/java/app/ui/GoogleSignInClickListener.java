/*
 * Hands the sign-in intent from the activity's googleSignInClient to its signInLauncher after
 * turning the Google loading indicator on. The click does the same for every mode.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.LoginActivity;

/**
 * Starts the Google sign-in from the login screen (mode 0 the button, 1 the icon: both do the
 * same). The result comes back to the activity's signInLauncher callback.
 */
public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int mode;

    public GoogleSignInClickListener(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        activity.showGoogleLoading(true);
        activity.signInLauncher.launch(activity.googleSignInClient.getSignInIntent());
    }
}
