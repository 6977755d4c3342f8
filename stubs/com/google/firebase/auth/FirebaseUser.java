// Stand-in for Firebase Auth's FirebaseUser: an account kept on the device by the local FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser implements UserInfo {
    FirebaseUser() {
    }

    @Override
    public abstract String getUid();

    /** "firebase", as for every real FirebaseUser. */
    @Override
    public abstract String getProviderId();

    @Override
    public abstract String getDisplayName();

    @Override
    public abstract Uri getPhotoUrl();

    @Override
    public abstract String getEmail();

    /** As last read from the account (at sign-in or reload()). */
    @Override
    public abstract boolean isEmailVerified();

    public abstract boolean isAnonymous();

    /**
     * Records a pending verification for this account. The stand-in sends no mail: the
     * verification step is FirebaseAuth.completeEmailVerification(context, email).
     */
    public abstract Task<Void> sendEmailVerification();

    /** Re-reads the account (e.g. the email-verified flag). */
    public abstract Task<Void> reload();

    /** Deletes the account and signs it out. */
    public abstract Task<Void> delete();

    public abstract Task<Void> updateProfile(UserProfileChangeRequest request);
}
