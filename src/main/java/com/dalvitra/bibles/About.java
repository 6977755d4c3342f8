/*
 * Shows the installed app version and starts a feedback e-mail. onCreate sets up a toolbar whose
 * up arrow finishes the screen and fills the version line from the package manager. It wires the
 * feedback button to sendFeedback and, on API 35 and above, draws the window edge to edge with an
 * insets listener on the root view. No state is kept beyond the version view.
 */
package com.dalvitra.bibles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import com.google.android.material.internal.EdgeToEdgeUtils;

import app.callbacks.ActionHandler;

/**
 * About the app, with its version and a way to send feedback by e-mail.
 */
public class About extends AppCompatActivity {

    /**
     * Holds "Version " followed by the installed versionName, or empty text when the package
     * lookup fails.
     */
    public TextView versionView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About");
        }

        versionView = findViewById(R.id.about_version);
        try {
            // Flag 0 asks for no extra package details, since only versionName is read from the
            // result.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package throws NameNotFoundException, the line is
            // left blank and the screen still opens.
            versionView.setText("");
        }

        findViewById(R.id.about_feedback).setOnClickListener(v -> sendFeedback());

        // Only on API 35 and above. Any exception here is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.about_root), new ActionHandler(this, 15));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever opened it; returning true marks the event
        // as handled.
        finish();
        return true;
    }

    // Opens the user's mail app with a feedback message started.
    public final void sendFeedback() {
        // ACTION_SENDTO with a bare "mailto:" matches only apps that handle mailto links, so the
        // chooser offers mail apps; no recipient is filled in, only the subject, e.g. "Feedback: "
        // plus the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
        try {
            startActivity(Intent.createChooser(intent, "Send feedback"));
        } catch (ActivityNotFoundException e) {
            // With no matching app, startActivity throws ActivityNotFoundException, and the user
            // gets a short toast instead of a crash.
            Toast.makeText(this, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
