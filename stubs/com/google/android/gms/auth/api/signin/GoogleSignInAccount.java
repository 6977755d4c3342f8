// Stand-in for Google Sign-In's GoogleSignInAccount: the account the stand-in sign-in returned; its ID token is an unsigned JWT carrying the email and name.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        String given = null;
        String family = null;
        // Unlike the real account, whose given and family names come from the Google profile,
        // these are split at the last space: "Ada King Lovelace" gives "Ada King" and "Lovelace".
        if (displayName != null) {
            String trimmed = displayName.trim();
            int space = trimmed.lastIndexOf(' ');
            given = space > 0 ? trimmed.substring(0, space) : trimmed;
            family = space > 0 ? trimmed.substring(space + 1) : null;
        }
        this.givenName = given;
        this.familyName = family;
    }

    public String getId() {
        return id;
    }

    /** Set only when the options asked for one (requestIdToken). */
    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.putOpt("idToken", idToken);
        json.putOpt("email", email);
        json.putOpt("displayName", displayName);
        return json;
    }

    static GoogleSignInAccount fromJson(JSONObject json) {
        return new GoogleSignInAccount(json.optString("id", null), json.optString("idToken", null),
                json.optString("email", null), json.optString("displayName", null));
    }
}
