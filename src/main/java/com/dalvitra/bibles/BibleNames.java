/*
 * Lists Bible names in a searchable list and can show an interstitial ad when the user leaves.
 * onCreate binds the views and gives clicks, search close and query text to listener objects built
 * with this activity and a kind number. It then starts the name load with BibleAsyncTask and
 * starts the ads on a background thread. Those helpers work through the public fields (namesList,
 * namesAdapter, adPrefs, adCounter, interstitialAd), so namesList is created before the load
 * starts. onBackPressed goes through the interstitial whenever one is loaded.
 */
package com.dalvitra.bibles;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import com.google.android.material.internal.EdgeToEdgeUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.callbacks.ActionHandler;
import app.ui.BibleAsyncTask;
import app.ui.BibleNamesClickListener;
import app.ui.SearchCloseListener;
import app.ui.SearchQueryListener;
import app.ui.BibleNamesAdapter;
import app.ui.BibleNamesStartupRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Bible names with their meanings from the bible_names database, with a search over the
 * names. BibleAsyncTask mode 0 loads the list (an ad row every 10th position) and builds the
 * adapter; BibleNamesStartupRunnable starts the ads and counts the visits for the interstitial.
 */
public class BibleNames extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    /**
     * Bound in onCreate before any helper is started, so the load task and listeners find it set.
     */
    public RecyclerView recyclerView;
    public BibleNamesAdapter namesAdapter;
    /**
     * Raw List created empty in onCreate just before the load task starts; the task fills it and
     * the adapter shows it.
     */
    public List namesList;
    /**
     * Bound in onCreate alongside the list, so an empty load result has a view to report it in.
     */
    public TextView emptyView;
    public TextView titleView;
    /**
     * Bound from the hint view; the close control wired with kind 1 sits inside this overlay.
     */
    public View overlayView;
    public ImageView backButton;
    /**
     * Kept as a field so the search listeners built with this activity can reach the same
     * SearchView.
     */
    public SearchView searchView;

    public SharedPreferences adPrefs;
    /**
     * Counter held with adPrefs for the interstitial visit count; both are set off the main thread
     * by BibleNamesStartupRunnable.
     */
    public int adCounter;
    /**
     * Stays null until an ad is ready; while null, onBackPressed just closes the screen.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_names);

        Toolbar toolbar = findViewById(R.id.bible_names_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's own title is off because titleView shows the title, which the search
            // field can hide.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.bible_names_back);
        titleView = findViewById(R.id.bible_names_title);
        overlayView = findViewById(R.id.bible_names_hint);
        recyclerView = findViewById(R.id.bible_names_list);
        emptyView = findViewById(R.id.bible_names_empty);
        searchView = findViewById(R.id.bible_names_search);

        // The same listener class serves two controls: kind 0 for the back button and kind 1 for
        // the hint's close control.
        backButton.setOnClickListener(new BibleNamesClickListener(this, 0));
        findViewById(R.id.bible_names_hint_close).setOnClickListener(new BibleNamesClickListener(this, 1));

        // The title makes room for the search field while it is open and comes back on close.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Names");
        // Opening the search hides the title with GONE, so the search field gets the title's
        // width.
        searchView.setOnSearchClickListener(v -> titleView.setVisibility(View.GONE));
        // Kind 0 of SearchCloseListener is the one for this screen; the query listener below
        // likewise uses kind 0.
        searchView.setOnCloseListener(new SearchCloseListener(this, 0));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));

        // Only on API 35 and above. Any exception here is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                // Kind 16 is the value this screen passes to ActionHandler for the root view's
                // insets.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bible_names_root), new ActionHandler(this, 16));
            }
        } catch (Exception e) {
        }

        // Must exist before the load task runs, because the task fills this list.
        namesList = new ArrayList();

        // Load the names
        String[] lang = {"language"};
        // The only task parameter is the string "language", passed in a one-element array.
        new BibleAsyncTask(this, 0).execute(lang);

        // Ads start off the main thread; BibleNamesStartupRunnable comes back to it for the interstitial.
        new Thread(new BibleNamesStartupRunnable(this, 0)).start();
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first; its dismissal clears it and comes back here.
        if (interstitialAd != null) {
            // Shows the ad over this activity without closing it; per the class comment, its
            // dismissal clears the field and leaves through here.
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }
}
