/*
 * Shows a searchable list of Bible topics titled "Verses by Topics". onCreate sets up the toolbar
 * and edge-to-edge insets on API 35 and up. It finds the list, empty-text and progress views,
 * creates an empty topicsList and starts BibleAsyncTask with "language". The toolbar search view
 * sends its open, close and query-text events to handlers built with this activity, and the home
 * item finishes it.
 */
package com.dalvitra.bibles;

import app.callbacks.ActionHandler;

import androidx.core.view.ViewCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BackClickListener;
import app.ui.SearchableListAdapter;
import app.ui.SearchQueryListener;
import app.ui.BibleAsyncTask;
import app.ui.SearchCloseListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortTopicalBible extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageView backButton;
    public List topicsList;
    public ProgressBar progressBar;
    public TextView titleText;
    public SearchableListAdapter topicsAdapter;
    public TextView statusText;
    public static final int INITIAL_STATE = 0;
    public SearchView searchView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_topical_bible);
        Toolbar myToolbar =  findViewById(R.id.toolbar_short);
        setSupportActionBar(myToolbar);
        if (this.getSupportActionBar()!=null){
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Edge-to-edge applies only on API 35 and up. Exceptions are swallowed, leaving the
        // default layout.
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(R.id.shortly);
                ActionHandler insetsListener = new ActionHandler(this, 24);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
            }
        } catch (Exception e) {
            // Silently ignore errors
        }
        recyclerView =  findViewById(R.id.short_topicsRecycler);
        // The empty-text and progress views are kept in public fields so that code outside
        // onCreate can reach them.
        statusText = (TextView) findViewById(R.id.short_emptyText);
        progressBar = (ProgressBar) findViewById(R.id.short_progressBar);


        Toolbar toolbar =  findViewById(R.id.toolbar_short);
        backButton =  findViewById(
                R.id.backbutton);

        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("Verses by Topics");

        // set up on click listener for backButton
        backButton.setOnClickListener(new BackClickListener(this,0));
        // topicsList exists before the task is started, so it is non-null from that point on.
        topicsList = new ArrayList<>();
        new BibleAsyncTask(this,6).execute("language");
        BackPressHandler callback = new BackPressHandler(
                8, this, false);
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_short_search, menu);
        // Kept in a field so that it outlives onCreateOptionsMenu.
        searchView = (SearchView) menu.findItem(R.id.menu_short_search).getActionView();
        // The keyboard shows a Done key, not a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search ");
        searchView.setOnSearchClickListener(new BackClickListener(this,1));
        searchView.setOnCloseListener(new SearchCloseListener(this,2));
        searchView.setOnQueryTextListener(new SearchQueryListener(this,6));

        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // After finish, super still runs and its result is returned.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
