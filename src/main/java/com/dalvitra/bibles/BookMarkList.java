/*
 * Shows saved bookmarks in a searchable list, reloads them each time the screen comes back, and
 * can show an interstitial ad on leaving. onCreate binds the views, sends the back arrow through
 * onBackPressed, and gives query text to SearchQueryListener kind 1. It hands the ads and the
 * first load to BookMarkStartupRunnable on a background thread. Every later onResume reloads with
 * BibleAsyncTask mode 1, so bookmarks changed elsewhere show up. The public fields are the state
 * those helpers read and fill.
 */
package com.dalvitra.bibles;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import app.ui.SearchQueryListener;
import app.ui.BookMarkStartupRunnable;
import app.ui.VerseListAdapter;

import store.ReadingTargetStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved bookmarks, newest first, with search. A tap on a bookmark opens its verse in the
 * reader through the shared ReadingTargetStore and leaves the screen.
 */
public class BookMarkList extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    public ImageView backButton;
    /**
     * The app-wide instance; a tapped bookmark is handed to the reader through it.
     */
    public ReadingTargetStore readingTarget;
    public RecyclerView recyclerView;

    public TextView emptyView;
    /**
     * Bound next to emptyView so an empty list can show both the icon and the message.
     */
    public ImageView emptyIcon;

    public VerseListAdapter bookmarksAdapter;
    /**
     * Raw List created empty in onCreate before the startup thread starts, so the load has a list
     * to fill.
     */
    public List bookmarksList;
    public boolean isLoaded = false;
    public int countTracker;
    /**
     * True only until the end of the first onResume.
     */
    public boolean firstResume = true;
    /**
     * Null while no ad is ready; onBackPressed then closes the screen directly.
     */
    public InterstitialAd interstitialAd;

    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.bookmark_list_toolbar);
        setSupportActionBar(toolbar);

        // Hide default title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.bookmark_list_back);
        // The back arrow calls onBackPressed rather than finish, so it also shows a loaded
        // interstitial first.
        backButton.setOnClickListener(v -> onBackPressed());

        // Taken once here; this is the same shared store that other screens use.
        readingTarget = ReadingTargetStore.getInstance();

        // Initialize views
        recyclerView = findViewById(R.id.bookmark_list_recycler);
        emptyView = findViewById(R.id.bookmark_list_empty);
        emptyIcon = findViewById(R.id.bookmark_list_empty_icon);

        SearchView searchView = findViewById(R.id.bookmark_list_search);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Bookmarks");
        // Kind 1 is the SearchQueryListener variant this screen passes for filtering bookmarks.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));

        // Initialize list
        bookmarksList = new ArrayList();

        // Only on API 35 and above. Any exception here is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                // Kind 17 is this screen's ActionHandler value for the root view's insets.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bookmark_list_root), new ActionHandler(this, 17));
            }
        } catch (Exception e) {
        }

        // Start the ads, then load the bookmarks on the UI thread
        new Thread(new BookMarkStartupRunnable(this, 0)).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already started a load.
        if (!firstResume) {
            String[] lang = {"language"};
            // Mode 1 reloads the bookmarks; the one parameter is the string "language".
            new BibleAsyncTask(this, 1).execute(lang);
        }
        // Cleared after the check, so only the resume right after onCreate is skipped. Coming back
        // from the reader, for example, runs the mode 1 reload.
        firstResume = false;
    }

    @Override
    public void onBackPressed() {
        // show the interstitial ad if one is loaded, otherwise close the screen
        if (interstitialAd != null) {
            // The ad is shown over this screen, and the screen itself is not closed here.
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }
}
