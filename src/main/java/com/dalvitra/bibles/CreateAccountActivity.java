/*
 * Shows the e-mail and password sign-up form. onCreate hides the action bar, binds the fields,
 * applies edge to edge on API 35 and above, and gives the create button and the sign-in text
 * CreateAccountClickListener kinds 0 and 1. showProgress locks the form while sign-up runs and
 * releases it afterwards. It changes views, so it must be called on the UI thread.
 */
package com.dalvitra.bibles;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.google.android.material.internal.EdgeToEdgeUtils;

import app.callbacks.ActionHandler;
import app.ui.CreateAccountClickListener;

/**
 * Email/password sign-up form. CreateAccountClickListener checks the fields and starts the
 * sign-up; while it runs the button gives way to a progress bar.
 */
public class CreateAccountActivity extends AppCompatActivity {

    /**
     * Public so the click listener built with this activity can read and check the three inputs.
     */
    public EditText emailInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public Button createButton;
    /**
     * Starts in whatever state the layout gives it; showProgress switches it with the create
     * button.
     */
    public ProgressBar progressBar;
    public TextView signInText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // The form has no action bar. The null check covers themes that supply none, where
        // getSupportActionBar returns null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        emailInput = findViewById(R.id.create_account_email);
        passwordInput = findViewById(R.id.create_account_password);
        confirmPasswordInput = findViewById(R.id.create_account_confirm_password);
        createButton = findViewById(R.id.create_account_button);
        progressBar = findViewById(R.id.create_account_progress);
        signInText = findViewById(R.id.create_account_sign_in);

        // Only on API 35 and above. Any exception here is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                // Kind 18 is this screen's ActionHandler value for the root view's insets.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.create_account_root), new ActionHandler(this, 18));
            }
        } catch (Exception e) {
        }

        // The create button and the sign-in text share one listener class, told apart by kind 0
        // and kind 1.
        createButton.setOnClickListener(new CreateAccountClickListener(this, 0));
        // Back to the sign-in screen
        signInText.setOnClickListener(new CreateAccountClickListener(this, 1));
    }

    /**
     * While sign-up runs the fields are locked and the button gives way to the progress bar;
     * passing false restores them.
     */
    public final void showProgress(boolean show) {
        // The fields are only disabled, never cleared, so the typed values survive a failed
        // attempt once showProgress(false) runs.
        emailInput.setEnabled(!show);
        passwordInput.setEnabled(!show);
        confirmPasswordInput.setEnabled(!show);
        // Both switches use GONE, so exactly one of the button and the bar takes space. For
        // example, showProgress(true) disables the three fields, removes the button and shows the
        // bar; showProgress(false) reverses all five steps.
        createButton.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
