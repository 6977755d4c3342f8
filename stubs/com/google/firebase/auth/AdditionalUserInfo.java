// Stand-in for Firebase Auth's AdditionalUserInfo (same interface, without provider profiles).
package com.google.firebase.auth;

public interface AdditionalUserInfo {
    String getProviderId();

    boolean isNewUser();

    String getUsername();
}
