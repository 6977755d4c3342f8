/*
 * One class fills two callback roles: the showcase library calls onDismiss when a tip closes, and
 * a Task calls onComplete when sign-in finishes. Neither method reads kind, so each instance
 * relies on being registered only for the callback its kind names.
 */
package callbacks;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.callbacks.MultiCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.dalvitra.bibles.LoginActivity;
import com.dalvitra.bibles.UserProfile;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Kind 16 closes the reader's tip chain (the "More Options" tip was the last one). Kind 17
 * finishes a Google sign-in: target is the MultiCallback that received the sign-in result, and
 * its target the login screen.
 */
public final class CompletionHandler implements OnCompleteListener, GuideListener {
    public final Object target;
    public final int kind;

    public CompletionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(View view) {
        // The "More Options" tip is the last of the chain, so nothing else is shown.
        Log.d("TAG", "Reader tips finished");
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Requires target to be a MultiCallback whose target is a LoginActivity; anything else
        // fails this cast before the task is examined.
        LoginActivity loginActivity = (LoginActivity) ((MultiCallback) this.target).target;
        // A failed credential sign-in leaves the login screen open with its buttons enabled.
        if (!task.isSuccessful()) {
            Log.w("TAG", "signInWithCredential:failure", task.getException());
            Toast.makeText(loginActivity, "Authentication failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("TAG", "signInWithCredential:success");
        // On success the result is an AuthResult, and its signed-in user supplies the email.
        String email = ((AuthResult) task.getResult()).getUser().getEmail();
        // Two preference files, each keyed "default"; mode 0 is Context.MODE_PRIVATE.
        loginActivity.getSharedPreferences("registeredEmail", 0).edit().putString("default", email).apply();
        loginActivity.getSharedPreferences("loggedInWithGoogle", 0).edit().putBoolean("default", true).apply();
        LoginActivity.createAccount(loginActivity);
        loginActivity.startActivity(new Intent(loginActivity, UserProfile.class));
        // Finishing after the profile starts keeps Back from returning to the login screen.
        loginActivity.finish();
    }
}
