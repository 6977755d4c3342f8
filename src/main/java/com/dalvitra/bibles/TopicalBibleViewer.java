/*
 * Shows the verses for one topic in a chosen Bible version. topicName comes from the intent extras
 * and version from the "bookVersionTopical" preferences, with "kjv" as the default. loadVerses
 * starts a fresh sectionsList and runs BibleAsyncTask with the topic and version.
 * updateVersionLabel saves the version and, once the menu exists, shows it on the toolbar button.
 * On each resume, a missing local database bible_<version> causes a switch to the first installed
 * fallback, which is saved, labeled and reloaded.
 */
package com.dalvitra.bibles;

import app.callbacks.ActionHandler;

import androidx.core.view.ViewCompat;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.VersionPickerClickListener;
import app.ui.ContentAdapter;
import app.ui.BibleAsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.internal.EdgeToEdgeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicalBibleViewer extends AppCompatActivity {
    public SharedPreferences preferences;
    public String topicName;
    public ImageView backButton;
    public List sectionsList;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ContentAdapter contentAdapter;
    public static final int INITIAL_STATE = 0;
    public boolean resumed = false;
    public TextView versionButton;
    public String version;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topical_bible_viewer);
        Bundle extras = getIntent().getExtras();
        // Requires the starting intent to carry extras. getString returns null when "topicName" is
        // absent, which leaves the title empty.
        topicName = extras.getString("topicName");
        preferences = getSharedPreferences("bookVersionTopical", MODE_PRIVATE);
        version = preferences.getString("version", "kjv");
        Toolbar myToolbar =  findViewById(R.id.toolbar_topical_bible_viewer);
        setSupportActionBar(myToolbar);
        if (this.getSupportActionBar()!=null){
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Toolbar toolbar =  findViewById(R.id.toolbar_topical_bible_viewer);
        backButton =  findViewById(
                R.id.backbutton);
        TextView titleText = (TextView) findViewById(
                R.id.toolbar_title);
        titleText.setText(topicName);
        backButton.setOnClickListener(new VersionPickerClickListener(this,0));
        recyclerView =  findViewById(R.id.versesRecyclerTopicalBibleViewer);

        progressBar = (ProgressBar) findViewById(
                R.id.progressBarTopicalBibleViewer);

        // MobileAds.initialize runs before the first verse load.
        MobileAds.initialize(this);
        // The menu does not exist yet, so any label update triggered here returns early because
        // versionButton is null.
        loadVerses();

        try {
            if (Build.VERSION.SDK_INT >= 35) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(R.id.topicalbible);
                ActionHandler insetsListener = new ActionHandler(this, 25);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
            }
        } catch (Exception e) {
            // Silently ignore errors
        }

        BackPressHandler callback = new BackPressHandler(
                9, this, false);
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bibleviewer, menu);
        // Any error while setting up the version button, such as an action view that is not a
        // TextView, is swallowed and leaves the button without a label or listener.
        try {
            versionButton = (TextView) menu.findItem(R.id.action_Version)
                    .getActionView();
            // The label is set here because versionButton was still null when onCreate ran.
            updateVersionLabel();
            versionButton.setTextSize(20);
            versionButton.setTextColor(getResources().getColor(
                    R.color.whiteTextColor));
            versionButton.setOnClickListener(new VersionPickerClickListener(this,1));

        } catch (Exception e) {
            // Silently ignore errors
        }

        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;

        // getDatabasePath resolves the name inside the app's database directory. Only the file's
        // existence is checked.
        File dbFile = getDatabasePath("bible_" + version);

        // When the chosen version is installed, the verses loaded in onCreate stand and nothing
        // changes.
        if (dbFile.exists()) {
            Log.d("BibleCheck", "Selected version exists: " + version);
            return;
        }
        // Fallback order
        String[] fallbackVersions = {
                "kjv",
                "niv",
                "nlt",
                "csb",
                "esv",
                "amp",
                "nkjv"
        };
        // Example: the saved version is "msg" with no file, "kjv" is missing and "niv" exists.
        // Then "niv" is saved, the label reads NIV▼ and the verses reload. If no listed file
        // exists, nothing changes.
        for (String v : fallbackVersions) {
            File f = getDatabasePath("bible_" + v);
            if (f.exists()) {
                // Save new version
                SharedPreferences preferences = getSharedPreferences("bookVersionTopical", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("version", v);
                editor.apply();
                // Update UI + state
                version = v;
                updateVersionLabel();
                loadVerses();
                Log.d("BibleCheck", "Fallback version selected: " + v);
                return;
            }
        }
    }

    /**
     * Each call replaces sectionsList with a new empty list before starting the task.
     */
    public final void loadVerses() {
        sectionsList = new ArrayList<>();
        new BibleAsyncTask(this,7).execute(topicName,version);
    }


    /**
     * The cast truncates the result. For example, 16dp at density 2.75 gives 44, and 3dp at
     * density 1.5 gives 4 (from 4.5).
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Saves the version on every call, even before the menu exists, so a fallback chosen early is
     * still kept.
     */
    public final void updateVersionLabel() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("version", version);
        editor.apply();
        // The menu may not be created yet
        if (versionButton == null) {
            return;
        }
        // Each listed code gets a fixed label with trailing spaces. Any other code is uppercased
        // with "▼" appended, so "web" shows as "WEB▼".
        switch (version) {
            case "kjv":
                versionButton.setText("KJV▼  ");
                break;
            case "niv":
                versionButton.setText("NIV▼  ");
                break;
            case "csb":
                versionButton.setText("CSB▼  ");
                break;
            case "esv":
                versionButton.setText("ESV▼  ");
                break;
            case "nlt":
                versionButton.setText("NLT▼  ");
                break;
            case "msg":
                versionButton.setText("MSG▼ ");
                break;
            case "amp":
                versionButton.setText("AMP▼ ");
                break;
            case "nkjv":
                versionButton.setText("NKJV▼ ");
                break;
            default:
                versionButton.setText(version.toUpperCase() + "▼");
                break;
        }
    }
}
