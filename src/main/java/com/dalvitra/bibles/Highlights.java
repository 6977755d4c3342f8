/*
 * Lists the user's saved highlights in a RecyclerView, with search, a newest/oldest sort toggle
 * kept in preferences, and a clear-all action. onCreate reads the sort order, wires the toolbar
 * and back handling, and starts the first load on a HighlightsLoader thread. Later resumes and
 * sort changes reload through BibleAsyncTask with the current order. Helpers such as
 * SearchQueryListener, DialogClickListener and VerseListAdapter work on the public fields, above
 * all highlightsList and highlightsAdapter. formatTimeAgo turns a stored millisecond timestamp
 * into a relative label.
 */
package com.dalvitra.bibles;

import app.callbacks.ActionHandler;

import store.ReadingTargetStore;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.internal.EdgeToEdgeUtils;

import app.ui.VerseListAdapter;
import app.ui.SearchQueryListener;
import app.ui.DialogClickListener;
import app.ui.BibleAsyncTask;
import app.ui.HighlightsLoader;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Highlights extends AppCompatActivity {

    public ImageView backButton;
     public ReadingTargetStore readingTarget;
     public RecyclerView recyclerView;

     public ConstraintLayout emptyView;

     public VerseListAdapter highlightsAdapter;
     /**
      * Raw list that starts empty in onCreate; clear-all only opens its dialog when this list has
      * items.
      */
     public List highlightsList;
     public boolean isLoaded = false;
     public int countTracker;
     /**
      * True until the first onResume finishes; see onResume for why.
      */
     public boolean firstResume=true;
    public InterstitialAd interstitialAd;

    public SharedPreferences prefs;
    /**
     * Read from HighlightsPrefs under highlights_order in onCreate, defaulting to newest first,
     * and written back each time the sort item is tapped, so the order survives restarts.
     */
    public boolean newestFirst = true;
    /**
     * Null until onCreateOptionsMenu assigns it.
     */
    public MenuItem sortMenuItem;
    public boolean resumed=false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427369);

        // Set up toolbar
        Toolbar toolbar = findViewById(2131231855);
        setSupportActionBar(toolbar);

        // Hide default title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Find views in toolbar
        Toolbar toolbarView = findViewById(2131231855);
        backButton = findViewById(2131230966);
        TextView toolbarTitle = findViewById(2131231862);

        // Set title
        toolbarTitle.setText("Highlights");

        // Back button
        backButton.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        readingTarget = ReadingTargetStore.getInstance();

        // Initialize views
        recyclerView = findViewById(2131231569);
        emptyView = findViewById(2131231450);

        // Initialize list
        highlightsList = new ArrayList();


        // Read saved sort order
        newestFirst = getSharedPreferences("HighlightsPrefs", MODE_PRIVATE).getBoolean("highlights_order", true); // true = newest first by default


        try
        {
            // Edge-to-edge drawing and the inset listener apply only on API 35 and above, and any
            // failure there is ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(2131231199);
                ActionHandler actionHandler = new ActionHandler(this, 21);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, actionHandler);
            }
        }catch (Exception e){}


        // Mode 6 selects this screen's back behaviour. The back arrow above calls the same
        // dispatcher, so it goes through whichever callbacks are enabled there.
        BackPressHandler dispatcher = new BackPressHandler(6, this, false);
        getOnBackPressedDispatcher().addCallback(this, dispatcher);



        // Load highlights
        new Thread(new HighlightsLoader(this,0)).start();
    }


    // create menu items
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu
        getMenuInflater().inflate(2131558418, menu);

        // Get menu items
        sortMenuItem = menu.findItem(2131231200);
        // Called here, once the menu exists, so the icon matches the order read in onCreate.
        updateSortIcon();

        // The menu must hold this searchItem with a SearchView as its action view; otherwise the cast
        // and the calls below throw.
        MenuItem searchItem = menu.findItem(2131230864);
        MenuItem clearAllItem = menu.findItem(2131230861);
        if (clearAllItem != null && clearAllItem.getIcon() != null) {
          clearAllItem.getIcon().setTint(ContextCompat.getColor(this, 2131034148));
        }


        // Setup SearchView
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Highlights");

        // Mode 4 of SearchQueryListener handles the query text; the Done IME option makes the
        // keyboard show Done instead of a search key.
        SearchQueryListener searchQueryListener =  new SearchQueryListener(this,4);

        searchView.setOnQueryTextListener(searchQueryListener);

        return true;
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home branch does not return, so the sort and clear-all checks and the super call
        // still run for it.
        if(item.getItemId() == android.R.id.home){
            // show the interstitial ad if one is loaded, otherwise close the screen
            if (interstitialAd != null) {

                interstitialAd.show(this);

            }else{

                finish();

            }

        }

        // handle sort option
        if (item.getItemId() == 2131231200) {
            // Toggle sort order
            newestFirst = !newestFirst;

            // Save preference
            SharedPreferences.Editor editor = getSharedPreferences("HighlightsPrefs", MODE_PRIVATE).edit();
            // apply saves in the background; the field is already toggled, so the reload below
            // uses the new order.
            editor.putBoolean("highlights_order", newestFirst);
            editor.apply();

            // Update icon
            updateSortIcon();

            // Show feedback
            if (newestFirst) {
                Toast.makeText(this, "Newest to oldest", Toast.LENGTH_SHORT).show();
            } else {
                 Toast.makeText(this, "Oldest to newest", Toast.LENGTH_SHORT).show();
            }

            // Reload highlights with new sort order
            reloadHighlights();

            // Returning here marks the tap as handled and skips the clear-all check and the super
            // call.
            return true;
        }

        // handle delete all highlights
        if(item.getItemId()==2131230861)
        {
            // show dialog ask is they want to reset hightlights or not
            if(highlightsList.size()>0)
            {
                // Assumes highlightsAdapter is set whenever the list has items: its context builds
                // the dialog, and the Ok listener gets the adapter. Cancel uses
                // DialogClickListener mode 2, which has no adapter.
                VerseListAdapter listAdapter = highlightsAdapter;
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(listAdapter.context);
                dialogBuilder.setIcon(2131165451);
                dialogBuilder.setTitle("Clear all Highlights");
                dialogBuilder.setMessage("Delete all Highlights?");
                dialogBuilder.setPositiveButton("Ok", new DialogClickListener(listAdapter, 0));
                dialogBuilder.setNegativeButton("Cancel", new DialogClickListener(2));
                dialogBuilder.show();
            }else
            {
                Toast.makeText(this, "no highlights to delete", Toast.LENGTH_SHORT).show();
            }

        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public final void onResume() {
        super.onResume();

        try {

            resumed = true;

            // Only reload if not first resume
            if (!firstResume) {
                // Skipped on the first resume because onCreate already started HighlightsLoader;
                // every later resume runs BibleAsyncTask with the current order. Any exception is
                // swallowed.
                reloadHighlights();
            }
            firstResume = false;
        }catch (Exception e){
            // do nothing
        }
    }



    // format how long ago a timestamp was
    public static String formatTimeAgo(Highlights  currentContext,String timestamp) {
        // If the timestamp is not a decimal count of milliseconds, parseLong throws and the catch
        // returns an empty string.
        try {
            long timeSaved = Long.parseLong(timestamp);
            long current = System.currentTimeMillis();
            // Negative for a future timestamp, which then falls under the under-one-minute case
            // and reads "Just now".
            long timeAgoMillis = current - timeSaved;

            // HH:mm is a 24-hour clock, so a highlight saved at 3:05 pm shows 15:05.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
            String formattedTime = timeFormat.format(new java.util.Date(timeSaved));

            // Convert times to Calendar for date comparison
            java.util.Calendar now = java.util.Calendar.getInstance();
            java.util.Calendar timeCal = java.util.Calendar.getInstance();
            timeCal.setTimeInMillis(timeSaved);

            // Check if it's today
            boolean isToday = now.get(java.util.Calendar.YEAR) == timeCal.get(java.util.Calendar.YEAR) &&
                    now.get(java.util.Calendar.DAY_OF_YEAR) == timeCal.get(java.util.Calendar.DAY_OF_YEAR);

            // Check if it's yesterday
            now.add(java.util.Calendar.DAY_OF_YEAR, -1);
            // now is moved back one day only after isToday has been computed, so the two checks
            // must stay in this order.
            boolean isYesterday = now.get(java.util.Calendar.YEAR) == timeCal.get(java.util.Calendar.YEAR) &&
                    now.get(java.util.Calendar.DAY_OF_YEAR) == timeCal.get(java.util.Calendar.DAY_OF_YEAR);

            // Whole minutes, truncated: 119 seconds gives 1 and "1 min ago".
            long diffMins = timeAgoMillis / (60 * 1000);

            // Minute labels are checked first, so a highlight from 30 minutes ago reads "30 mins
            // ago" even if it was saved yesterday. Today and Yesterday apply only from 60 minutes
            // on; 90 minutes ago on the same day gives "Today at" plus the saved time.
            if (diffMins < 1) {
                return "Just now";
            } else if (diffMins < 60) {
                return diffMins == 1 ? "1 min ago" : diffMins + " mins ago";
            } else if (isToday) {
                return "Today at " + formattedTime;
            } else if (isYesterday) {
                return "Yesterday at " + formattedTime;
            } else {
                // 24*60*60*1000 = 86,400,000 fits in an int. For example, 20 days gives "2 weeks
                // ago", 45 days gives "Last month" and 400 days gives "Last year". Days count from
                // the saved day's start, so 23:00 two days ago reads "2 days ago" at 00:10.
                timeCal.set(java.util.Calendar.HOUR_OF_DAY, 0);
                timeCal.set(java.util.Calendar.MINUTE, 0);
                // Weeks, months and years are also integer quotients, with a month taken as 30
                // days and a year as 365, so 364 days gives "12 months ago".
                long days = (current - timeCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                if (days < 7) {
                    return days + " days ago at " + formattedTime;
                } else if (days < 30) {
                    long weeks = days / 7;
                    return weeks == 1 ? "Last week" : weeks + " weeks ago";
                } else if (days < 365) {
                    long months = days / 30;
                    return months == 1 ? "Last month" : months + " months ago";
                } else {
                    long years = days / 365;
                    return years == 1 ? "Last year" : years + " years ago";
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Launch asynctask to reload highlights with current sort settings
     */
    public final void reloadHighlights() {
        // BibleAsyncTask mode 4 receives the order as a one-element Boolean array, where true
        // means newest first.
        Boolean[] sortOrder = {newestFirst};
        new BibleAsyncTask(this,4).execute(sortOrder);
    }

    /**
     * Update the sort icon based on current setting
     */
    public final void updateSortIcon() {
        // Does nothing while the menu has not been created; onCreateOptionsMenu calls this again
        // once the item exists.
        if (sortMenuItem != null) {
            if (newestFirst) {
                sortMenuItem.setIcon(2131165515);
                sortMenuItem.setTitle("Newest First");
            } else {
                sortMenuItem.setIcon(2131165514);
                sortMenuItem.setTitle("Oldest First");
            }
        }
    }



}
