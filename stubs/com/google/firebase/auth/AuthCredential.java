// Stand-in for Firebase Auth's AuthCredential: a provider id and the secret it carries (Google ID token, or email and password).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    public abstract String getProvider();

    public abstract String getSignInMethod();
}
