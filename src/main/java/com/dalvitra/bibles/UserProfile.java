/*
 * Shows the signed-in user's account screen: the stored email, the last-sync time and, for Google
 * accounts, the photo and display name, plus one action button whose click listener depends on how
 * the user signed in and whether the email is verified. onCreate binds the views and reads sign-in
 * state from SharedPreferences and FirebaseAuth. It then sets up insets and the ad request
 * configuration, and starts a background UserProfileTask. Work reported through countLoadStep
 * posts a UI-thread task from the third report on. onResume re-checks verification for email
 * accounts. The sign-out and delete menu items both need a network connection and a confirmation
 * dialog.
 */
package com.dalvitra.bibles;

import app.data.BibleRepository;

import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import app.ui.UserProfileTask;
import app.ui.SignOutClickListener;
import app.ui.UserProfileClickListener;
import app.ui.AuthStateHandler;
import app.ui.DialogClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.firebase.auth.FirebaseUser;

import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.MobileAds;

import app.callbacks.ActionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.firebase.FirebaseApp;

public class UserProfile extends AppCompatActivity {

    public ImageView backButton;
    public ImageView avatarView;
    public TextView titleView;
    public TextView emailView;
    public TextView verificationView;
    public TextView displayNameView;
    public TextView syncStatusView;
    public View contentView;
    public ProgressBar progressBar;
    public Button actionButton;
    public GoogleSignInClient signInClient;
    public RewardedAd rewardedAd;
    /**
     * Counts load steps reported through countLoadStep, which updates it while holding the
     * activity's lock.
     */
    public int loadCounter = 0;
    public static final int NO_STATE = 0;
    /**
     * Read from SharedPreferences in onCreate, and it chooses between Google-account and
     * email-account behaviour in onCreate, onResume and the menu handler.
     */
    public boolean loggedInWithGoogle;

    // Runs the final loading task once three load steps have finished.
    public static void countLoadStep(UserProfile profile) {
        // Locking on the activity stops steps that finish on different threads from losing an
        // increment. The third call and each later one post the task, so counts 3 and 4 would post
        // it twice.
        synchronized (profile) {
            profile.loadCounter++;
            if (profile.loadCounter >= 3) {
                profile.runOnUiThread(new UserProfileTask(profile, 4));
            }
        }
    }

    /**
     * Asks before showing a rewarded ad for cloud sync. Only the Yes listener is given the
     * activity and continues the flow, while Cancel's listener gets no reference to it.
     */
    public static void showRewardedAdPrompt(UserProfile profile) {
        final MaterialAlertDialogBuilder adBuilder = new MaterialAlertDialogBuilder(profile);
        adBuilder.setIcon(R.drawable.ic_rewarded_ad);
        adBuilder.setTitle("Rewarded Ad");
        adBuilder.setMessage("Watch a rewarded video ad to sync data with the cloud");

        adBuilder.setPositiveButton("Yes", new SignOutClickListener(profile, 0));
        adBuilder.setNegativeButton("Cancel", new DialogClickListener(5));

        adBuilder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_view);

        // Firebase is initialised first because FirebaseAuth.getInstance below needs a default
        // FirebaseApp.
        FirebaseApp.initializeApp(this);

        Toolbar topBar = findViewById(R.id.toolbar);
        setSupportActionBar(topBar);

        // The action bar's title and up arrow are turned off because the toolbar layout's own
        // title text and back image stand in for them.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.back_button_container);
        titleView = findViewById(R.id.title_text);
        titleView.setText("My Account");
        titleView.setLetterSpacing(0.02f);

        // The back image uses variant 0 of the shared click listener, and variants 1 to 3 are set
        // on the action button below.
        backButton.setOnClickListener(new UserProfileClickListener(this, 0));

        avatarView = findViewById(R.id.avatar_view);
        emailView = findViewById(R.id.email_text);
        verificationView = findViewById(R.id.verification_status);
        displayNameView = findViewById(R.id.display_name);
        syncStatusView = findViewById(R.id.last_sync);
        // The sync status line gives way to the spinner while a sync runs.
        contentView = syncStatusView;
        progressBar = findViewById(R.id.loading_progress_bar);
        actionButton = findViewById(R.id.change_password_button);

        // A missing flag reads as false, so a user is treated as an email account unless the flag
        // was stored.
        SharedPreferences googleSignInPrefs = getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
        loggedInWithGoogle = googleSignInPrefs.getBoolean("default", false);

        FirebaseAuth auth = FirebaseAuth.getInstance();

        // With no signed-in user, every profile view keeps its layout defaults and the action
        // button gets no listener.
        if (auth.getCurrentUser() != null) {
            SharedPreferences emailPrefs = getSharedPreferences("registeredEmail", MODE_PRIVATE);
            // The email comes from the stored registration value, not from the Firebase user, and
            // shows "None" if nothing was stored.
            String userEmail = emailPrefs.getString("default", "None");

            emailView.setText("Email: " + userEmail);

            try {
                SharedPreferences lastSyncPrefs = getApplicationContext().getSharedPreferences("lastSync", MODE_PRIVATE);
                // A missing timestamp reads as 0. Any exception while formatting is swallowed, and
                // the sync line keeps its layout text.
                long lastSyncTime = lastSyncPrefs.getLong("last", 0);
                String timeAgo = BibleRepository.formatTimeAgo(lastSyncTime);
                String syncLabel = "Last synced • " + timeAgo;
                syncStatusView.setText(syncLabel);
            } catch (Exception ignored) {
            }

            if (loggedInWithGoogle) {

                FirebaseUser currentUser = auth.getCurrentUser();
                Objects.requireNonNull(currentUser);
                // Glide loads the account photo URL asynchronously, tied to this activity's
                // lifecycle.
                Glide.with(this)
                        .load(currentUser.getPhotoUrl())
                        .into(avatarView);

                String displayName = auth.getCurrentUser().getDisplayName();
                displayNameView.setText(displayName);

                // The client starts from the default sign-in options, adds a request for an ID
                // token for the project's web client ID and for the email, and is kept in
                // signInClient.
                GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(gso);
                builder.requestIdToken(getString(R.string.default_web_client_id));
                builder.requestEmail();
                GoogleSignInOptions builtGso = builder.build();
                signInClient = GoogleSignIn.getClient(this, builtGso);

                actionButton.setOnClickListener(new UserProfileClickListener(this, 1));
            } else {
                // Email accounts get a listener on the action button only once the address is
                // verified. Otherwise a red notice is shown and the button is removed from the
                // layout.
                boolean isVerified = auth.getCurrentUser().isEmailVerified();

                if (isVerified) {

                    actionButton.setOnClickListener(new UserProfileClickListener(this, 2));
                } else {

                    verificationView.setText("Verification email has been sent, check your email inbox");
                    verificationView.setTextColor(getResources().getColor(R.color.red));

                    actionButton.setVisibility(View.GONE);
                }
            }
        }

        try {
            // Edge-to-edge drawing starts at API 35, where the inset listener is attached to the
            // toolbar container. Any failure is swallowed, and the default window layout stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                Window window = getWindow();
                EdgeToEdgeUtils.applyEdgeToEdge(window, true);

                View insetView = findViewById(R.id.toolbar_container);
                ActionHandler handler = new ActionHandler(this, 26);
                ViewCompat.setOnApplyWindowInsetsListener(insetView, handler);
            }
        } catch (Exception ignored) {
        }

        // The ad request configuration is rebuilt from this list and handed to MobileAds.
        ArrayList<String> deviceIdList = new ArrayList<>();
        // The listed IDs are copied into a mutable list and registered as test devices, which
        // receive test ads instead of live ones.
        List<String> testDeviceIds = Collections.singletonList("2457F37E429F284DA16F669E538DB0A9");
        deviceIdList.clear();
        if (testDeviceIds != null) {
            deviceIdList.addAll(testDeviceIds);
        }
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(deviceIdList).build();
        // The configuration applies process-wide to ad requests made after this call.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Started only after every view field has been assigned, on its own thread so onCreate
        // returns without waiting.
        new Thread(new UserProfileTask(this, 0)).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated user menu visible.
        getMenuInflater().inflate(R.menu.user_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.signout_item) {

            // getActiveNetworkInfo returns null when there is no network, and in that case both
            // items only show a toast.
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(UserProfile.this.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // For Google accounts an auth-state listener is added before the dialog opens,
                // variant 1 for sign-out and variant 0 for delete, so it is already attached when
                // the user confirms.
                if (loggedInWithGoogle) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    AuthStateHandler stateHandler = new AuthStateHandler(this, 1);
                    auth.addAuthStateListener(stateHandler);
                }

                final MaterialAlertDialogBuilder confirmBuilder = new MaterialAlertDialogBuilder(this);
                confirmBuilder.setIcon(R.drawable.signout_white);
                confirmBuilder.setTitle("Sign Out");
                confirmBuilder.setMessage("Sign out from this device?");

                // Yes runs SignOutClickListener variant 2 for sign-out. The same class handles the
                // ad prompt with 0 and deletion with 1.
                confirmBuilder.setPositiveButton("Yes", new SignOutClickListener(this, 2));
                confirmBuilder.setNegativeButton("Cancel", new DialogClickListener(4));

                confirmBuilder.show();
            } else {
                Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            }

        }
        // Tested without else, but an item has one id, so at most one branch runs per call.
        if (item.getItemId() == R.id.delete_item) {

            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(UserProfile.this.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                if (loggedInWithGoogle) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    AuthStateHandler stateHandler = new AuthStateHandler(this, 0);
                    auth.addAuthStateListener(stateHandler);
                }

                final MaterialAlertDialogBuilder confirmBuilder = new MaterialAlertDialogBuilder(this);
                confirmBuilder.setIcon(R.drawable.delete);
                confirmBuilder.setTitle("Delete Account");
                confirmBuilder.setMessage("Permanently delete all your data on the cloud?");

                confirmBuilder.setPositiveButton("Yes", new SignOutClickListener(this, 1));
                confirmBuilder.setNegativeButton("Cancel", new DialogClickListener(6));

                confirmBuilder.show();
            } else {
                Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            }

        }

        // Handled items also reach this call, so the method returns the superclass result rather
        // than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Re-reads the verification flag each time the screen comes back, so an address
            // verified while away now shows the logged-in text and the button. Google accounts
            // skip this.
            if (!loggedInWithGoogle) {

                boolean isVerified = FirebaseAuth.getInstance().getCurrentUser().isEmailVerified();

                if (isVerified) {

                    verificationView.setText("You're logged in ");
                    actionButton.setVisibility(View.VISIBLE);

                    // Variant 3 is used here, while onCreate uses variant 2 for the same verified
                    // state.
                    actionButton.setOnClickListener(new UserProfileClickListener(this, 3));

                    return;
                } else {

                    verificationView.setText("Verification email has been sent, check your email inbox");
                    verificationView.setTextColor(getResources().getColor(R.color.red));

                    actionButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
