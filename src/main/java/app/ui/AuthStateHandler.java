package app.ui;

import app.callbacks.MultiCallback;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.UserProfile;

public final class AuthStateHandler implements FirebaseAuth.AuthStateListener {
    public final int mode;
    public final UserProfile profile;
    public AuthStateHandler(UserProfile userProfile, int mode) {
        this.mode = mode;
        this.profile = userProfile;
    }

    /**
     * Acts only when FirebaseAuth has no current user; it then signs out of
     * signInClient as well. The two modes differ only in the success listener.
     */
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        switch (this.mode) {
            case 0:
                if (firebaseAuth.getCurrentUser() == null) {
                    this.profile.signInClient.signOut().addOnSuccessListener(new SignOutFinishListener(this, 18));
                }
                return;
            default:
                if (firebaseAuth.getCurrentUser() == null) {
                    this.profile.signInClient.signOut().addOnSuccessListener(new MultiCallback(this, 21));
                    return;
                }
                return;
        }
    }
}
