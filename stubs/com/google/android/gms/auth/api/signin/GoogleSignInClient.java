// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent opens the local stand-in chooser (SignInHubActivity); signOut forgets the last account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Action {@value GoogleSignIn#ACTION_SIGN_IN}, aimed at the stand-in SignInHubActivity of this
     * app. Its result carries the chosen account as String extras "email" and "displayName".
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setClass(context, SignInHubActivity.class);
        if (options.isIdTokenRequested()) {
            intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        }
        intent.putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.requestsEmail());
        GoogleSignIn.rememberRequest(options);
        return intent;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forgetAccount(context);
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.forgetAccount(context);
        return Tasks.forResult(null);
    }
}
