// Stand-in for Google Sign-In's SignInHubActivity: a small local account chooser (email and name fields) that returns the sign-in result; no Google servers.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Needs a manifest entry: {@code <activity android:name="com.google.android.gms.auth.api.signin.internal.SignInHubActivity"
 * android:exported="false"/>} (the real library's manifest declares the same class).
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";

    private EditText emailInput;
    private EditText nameInput;

    /**
     * Unlike the real activity, which hands the request on to Google Play services, this builds a
     * local form; Sign in needs text matching Patterns.EMAIL_ADDRESS and returns RESULT_OK with
     * the email and optional name, while Cancel or Back returns RESULT_CANCELED.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView heading = new TextView(this);
        heading.setText("Sign in with Google");
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        layout.addView(heading);

        emailInput = new EditText(this);
        emailInput.setHint("Email");
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailInput);

        nameInput = new EditText(this);
        nameInput.setHint("Name");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        layout.addView(nameInput);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailInput.getText().toString().trim();
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailInput.setError("Enter an email address");
                    return;
                }
                String name = nameInput.getText().toString().trim();
                Intent result = GoogleSignIn.buildSignInResultIntent(email, name.isEmpty() ? null : name);
                String serverClientId = getIntent().getStringExtra("serverClientId");
                if (serverClientId != null) {
                    result.putExtra("serverClientId", serverClientId);
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(signIn);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSignIn();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        cancelSignIn();
    }

    private void cancelSignIn() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
