/*
 * Sign-in screen offering email and password entry and Google sign-in, with a link to
 * CreateAccountActivity. The constructor registers an activity-result launcher handled by
 * MultiCallback. onCreate builds a GoogleSignInClient that requests an ID token for a server
 * client ID plus the email, and attaches click listeners that receive this activity and work
 * through its public fields. showEmailLoading and showGoogleLoading lock the form while one
 * sign-in path runs, and onResume reacts to two static flags on BibleRepository.
 */
package com.dalvitra.bibles;

import app.data.BibleRepository;

import app.callbacks.ActionHandler;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;

import app.callbacks.MultiCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.LoginClickListener;
import app.ui.GoogleSignInClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

public class LoginActivity extends AppCompatActivity  {

    public EditText emailField;
    public TextInputEditText passwordField;
    public Button signInButton;
    public ProgressBar emailProgressBar;
    public ProgressBar googleProgressBar;
    public TextView forgotPasswordText;
    public TextView verificationText;

    public ImageView googleSignInIcon;
    public TextView googleSignInButton;
    public GoogleSignInClient googleSignInClient;
    public final ActivityResultLauncher<Intent> signInLauncher;


    /**
     * Registering in the constructor meets the rule that registerForActivityResult is called
     * before the activity is started; results go to MultiCallback mode 20.
     */
    public LoginActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        this.signInLauncher = this.registerForActivityResult(
                contract, new MultiCallback(this, 20)
        );
    }



    /**
     * Adds an account of the app's own type to AccountManager and logs the outcome.
     * addAccountExplicitly returns false when the account already exists or cannot be added, and
     * any exception, such as a SecurityException for an account type the app does not own, is
     * ignored.
     */
    public static void createAccount(LoginActivity loginActivity)
    {
        try {
            AccountManager accountManager = AccountManager.get(loginActivity);
            final Account account = new Account(loginActivity.getString(2131886122),
                    "com.dalvitra.biblesID");
            String password = "password";
            boolean accountCreated = accountManager.addAccountExplicitly(account, password, null);
            if (accountCreated) {
                Log.d("TAG", "Account created");
            } else {
                Log.d("TAG", "Account creation failed. Look at previous logs to investigate");
            }
        }catch (Exception e){
            // do nothing
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427370);
        // Initialised before FirebaseAuth.getInstance so the default app exists when auth is
        // requested.
        FirebaseApp.initializeApp(this);//initialise firebase

        // Initialize Firebase Auth
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        // Get references to views
        emailField = findViewById(2131231132);
        passwordField = findViewById(2131231498);
         signInButton = findViewById(2131231307);
        emailProgressBar = findViewById(2131231531);
        googleProgressBar = findViewById(2131231532);

         forgotPasswordText = findViewById(2131231057);
        verificationText = findViewById(2131231750);
        TextView registrationForm = findViewById(2131231749);
        registrationForm.setOnClickListener(v -> startActivity(new Intent(this, CreateAccountActivity.class)));

         googleSignInIcon = findViewById(2131231236);
         googleSignInButton = findViewById(2131231179);


        // Build the Google sign-in options from the default options
        String serverClientId = getString(2131886143);
        // requestIdToken asks for an ID token issued for the server client ID read from resources,
        // and requestEmail adds the account's email address to the result.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId).requestEmail().build();
        googleSignInClient= GoogleSignIn.getClient
                (this, gso);//for google login

        // The text button and the icon both get GoogleSignInClickListener, as modes 0 and 1.
        googleSignInButton.setOnClickListener(new GoogleSignInClickListener(this,0));//google signin
        googleSignInIcon.setVisibility(View.VISIBLE);
        googleSignInIcon.setOnClickListener(new GoogleSignInClickListener(this,1));//google signin

        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(2131231575);
                ActionHandler actionHandler = new ActionHandler(this, 22);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, actionHandler);
            }
        }catch (Exception e){}

        // Set click listeners

        signInButton.setOnClickListener(new LoginClickListener(this,0));
        forgotPasswordText.setOnClickListener(new LoginClickListener(this,1));//forgot password

    }

    @Override
    public final void onResume() {
        super.onResume();
        // These flags are static, so they carry over from other screens. While ready stays set,
        // the verification notice is shown again on every resume; loaded is simply cleared.
        if(BibleRepository.ready){
            this.verificationText.setText("Verification email has been sent check your email inbox");
            this.verificationText.setTextColor(getResources().getColor(2131034998));
        }

        if(BibleRepository.loaded){
            BibleRepository.loaded=false;
        }
    }

    /**
     * Hides the sign-in button and disables the Google one. Undo it with showEmailLoading(false),
     * because showGoogleLoading changes a different set of views.
     */
    public final void showEmailLoading(boolean show) {
        if (show) {
            emailField.setEnabled(false);
            passwordField.setEnabled(false);
            googleSignInButton.setEnabled(false);
            signInButton.setVisibility(View.GONE);
            emailProgressBar.setVisibility(View.VISIBLE);
        } else {
            emailField.setEnabled(true);
            passwordField.setEnabled(true);
            googleSignInButton.setEnabled(true);
            signInButton.setVisibility(View.VISIBLE);
            emailProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showEmailLoading but disables the sign-in button instead of hiding it, so after
     * showGoogleLoading(true) only showGoogleLoading(false) enables that button again.
     */
    public final void showGoogleLoading(boolean show) {
        if (show) {
            emailField.setEnabled(false);
            passwordField.setEnabled(false);
            signInButton.setEnabled(false);
            googleSignInButton.setVisibility(View.GONE);
            googleProgressBar.setVisibility(View.VISIBLE);
        } else {
            emailField.setEnabled(true);
            passwordField.setEnabled(true);
            signInButton.setEnabled(true);
            googleProgressBar.setVisibility(View.GONE);
            googleSignInButton.setVisibility(View.VISIBLE);
        }
    }


}
