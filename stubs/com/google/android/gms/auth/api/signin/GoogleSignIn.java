// Stand-in for Google Sign-In's GoogleSignIn: no Google servers; the sign-in result intent names the account (extras "email", "displayName") and becomes a GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * A test answers the sign-in intent with RESULT_OK and
 * {@link #buildSignInResultIntent(String, String)} (String extras "email", required, and
 * "displayName"); {@link #getSignedInAccountFromIntent(Intent)} turns it into the account and
 * keeps it as the last signed-in account. No "email" means the user backed out.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    private static final String PREFS = "com.google.android.gms.signin.standin";
    private static final String KEY_ACCOUNT = "lastAccount";
    private static volatile GoogleSignInOptions lastRequest;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Unlike the real getClient, this records the application context, which
        // getSignedInAccountFromIntent needs to save the account; a result handled before any
        // getClient or getLastSignedInAccount call is kept only in memory.
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        if (json == null) {
            return lastAccount;
        }
        try {
            return GoogleSignInAccount.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.trim().isEmpty()) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        email = email.trim();
        String displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String serverClientId = data.getStringExtra(EXTRA_SERVER_CLIENT_ID);
        GoogleSignInOptions request = lastRequest;
        if (serverClientId == null && request != null && request.isIdTokenRequested()) {
            serverClientId = request.getServerClientId();
        }
        String id = accountId(email);
        String idToken = serverClientId != null ? idToken(id, email, displayName, serverClientId) : null;
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, email, displayName);
        lastAccount = account;
        Context context = appContext;
        if (context != null) {
            try {
                prefs(context).edit().putString(KEY_ACCOUNT, account.toJson().toString()).commit();
            } catch (JSONException ignored) {
            }
        }
        return Tasks.forResult(account);
    }

    /** Stand-in only: the result intent a test (or the stand-in chooser) returns for an account. */
    public static Intent buildSignInResultIntent(String email, String displayName) {
        Intent result = new Intent();
        result.putExtra(EXTRA_EMAIL, email);
        if (displayName != null) {
            result.putExtra(EXTRA_DISPLAY_NAME, displayName);
        }
        return result;
    }

    private static volatile GoogleSignInAccount lastAccount;
    private static volatile Context appContext;

    static void rememberRequest(GoogleSignInOptions options) {
        lastRequest = options;
    }

    static void forgetAccount(Context context) {
        lastAccount = null;
        prefs(context).edit().remove(KEY_ACCOUNT).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A stable 21-digit id for the email, like Google account ids. */
    private static String accountId(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("1");
            for (int i = 0; id.length() < 21; i++) {
                id.append((digest[i] & 0xff) % 10);
            }
            return id.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unsigned JWT with the claims of a Google ID token. */
    private static String idToken(String id, String email, String displayName, String audience) {
        // Unlike a real ID token, which Google signs, this one has alg none and an empty third
        // part, so it carries no signature at all.
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", id)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600);
            if (displayName != null) {
                claims.put("name", displayName);
            }
            return encode(header) + "." + encode(claims) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
