// Closes the account screen once the Google sign-out that follows deleting the cloud data has
// succeeded (AuthStateHandler, kind 18).
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SignOutFinishListener implements OnSuccessListener {
    /**
     * Must be the AuthStateHandler whose kind-18 flow registered this listener; onSuccess casts it
     * without checking.
     */
    public final Object target;
    public final int kind;

    public SignOutFinishListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Only success closes the screen. If the sign-out task fails, the account screen stays open.
     */
    @Override
    public void onSuccess(Object result) {
        ((AuthStateHandler) target).profile.finish();
    }
}
