/*
 * Handles the create-account screen's buttons. Mode 0 checks the email, the password length and
 * the confirmation, in that order. The first check that fails reports its problem and stops, so at
 * most one message appears per click. When all checks pass, it starts Firebase email sign-up, and
 * the result goes to SyncCompleteListener with code 11. Any other mode closes the screen.
 */
package app.ui;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.CreateAccountActivity;

import tasks.SyncCompleteListener;

public final class CreateAccountClickListener implements View.OnClickListener {

    public final CreateAccountActivity activity;
    public final int mode;

    public CreateAccountClickListener(CreateAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        CreateAccountActivity activity = this.activity;
        switch (mode) {
            case 0:
                String email = activity.emailInput.getText().toString();
                String password = activity.passwordInput.getText().toString();
                String confirmPassword = activity.confirmPasswordInput.getText().toString();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.emailInput.setError("Email is invalid");
                    break;
                } else if (password.length() < 6) {
                    Toast.makeText(activity, "Password length must be more than 6 characters", Toast.LENGTH_SHORT).show();
                    break;
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(activity, "Passwords not matching", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // The progress indicator is shown before the asynchronous sign-up call starts.
                    activity.showProgress(true);
                    FirebaseAuth instance = FirebaseAuth.getInstance();
                    // Registering the listener with the activity ties its delivery to that
                    // activity's lifecycle under the Tasks API.
                    instance.createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity, new SyncCompleteListener(activity, instance, 11, false));
                    break;
                }
            // Reached only for modes other than 0, because every mode-0 branch breaks first.
            default:
                activity.finish();
                break;
        }
    }
}
