/*
 * Runs when either login-screen button is tapped, and checks input before any network work: the
 * trimmed e-mail must match the platform's e-mail pattern, and sign-in also needs a non-empty
 * password. Both Firebase calls are asynchronous. Their results arrive in listeners scoped to the
 * activity, which update the UI. After a successful sign-in, that listener stores the two flags
 * and moves to the profile screen.
 */
package app.ui;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.LoginActivity;
import com.dalvitra.bibles.UserProfile;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Login screen clicks. Mode 0 signs in with the e-mail and password fields: on success the e-mail
 * is remembered as the registered one, the account is marked as not a Google sign-in, and the
 * profile screen replaces the login screen. Any other mode sends a password-reset e-mail to the
 * address in the e-mail field.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int mode;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        // Trimmed so that spaces typed or pasted around the address don't fail the pattern check.
        // An empty field also fails the pattern and gets the field error.
        String email = activity.emailField.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            activity.emailField.setError("Email is invalid");
            return;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        switch (mode) {
            case 0:
                String password = activity.passwordField.getText().toString();
                // The password is not trimmed, so only a truly empty field is rejected here; a
                // password made of spaces goes to Firebase as typed.
                if (password.isEmpty()) {
                    Toast.makeText(activity, "Enter your password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The callback turns loading off before anything else, on both outcomes, so a
                // failed sign-in never leaves the loading state on.
                activity.showEmailLoading(true);
                // Passing the activity ties the listener to its lifecycle: it is removed when the
                // activity stops, so a result that arrives later is dropped.
                auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(activity, task -> {
                    activity.showEmailLoading(false);
                    if (!task.isSuccessful()) {
                        // An unsuccessful task can still carry a null exception, hence the
                        // fallback text.
                        String message = task.getException() != null ? task.getException().getMessage() : "Sign in failed";
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Each flag sits in its own preferences file under the key "default"; mode 0
                    // is private mode.
                    activity.getSharedPreferences("registeredEmail", 0).edit().putString("default", email).apply();
                    activity.getSharedPreferences("loggedInWithGoogle", 0).edit().putBoolean("default", false).apply();
                    LoginActivity.createAccount(activity);
                    activity.startActivity(new Intent(activity, UserProfile.class));
                    // Finishing after starting the profile screen takes login off the back stack,
                    // so Back from the profile does not return here.
                    activity.finish();
                });
                break;
            default:
                auth.sendPasswordResetEmail(email).addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(activity, "Password reset email sent to " + email, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, "Could not send the reset email", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }
}
