/*
 * Shows the discipleship lessons in a searchable list with a back button and a title that
 * searching can hide. onCreate binds the views and wires the controls: back and search-open to
 * DiscipleshipListClickListener kinds 0 and 1, search close to SearchCloseListener kind 1, query
 * text to SearchQueryListener kind 3. It then calls loadLessons with the progress bar on. Each
 * later onResume reloads without the bar, so read marks refresh. LoadDiscipleshipTask gets this
 * activity and builds the list into it.
 */
package com.dalvitra.bibles;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import com.google.android.material.internal.EdgeToEdgeUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionHandler;
import app.ui.LoadDiscipleshipTask;
import app.ui.DiscipleshipListClickListener;
import app.ui.SearchCloseListener;
import app.ui.SearchQueryListener;
import app.ui.SearchableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the discipleship lessons with search, each marked when read. The same job as the
 * Teachings tab, in its own screen: LoadDiscipleshipTask reads discipleship.json and builds the
 * list.
 */
public class DiscipleshipList extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Set by the first completed load; later loads only replace its items, as the adapterReady
     * flag records.
     */
    public SearchableListAdapter adapter;
    /**
     * Raw List created in onCreate before the first load starts.
     */
    public List discipleshipItems;
    /**
     * Kept so the search-open listener (kind 1) and the close listener can hide and restore it.
     */
    public TextView titleView;
    public TextView emptyView;
    /**
     * Typed as View, but holds the ProgressBar bound in onCreate.
     */
    public View progressView;
    public ImageView backButton;

    /**
     * Turns true after the first completed load. From then on, loads only replace the adapter's
     * items.
     */
    public boolean adapterReady = false;

    // Skips the reload on the first resume, since onCreate already loads
    public boolean firstResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipleship_list);

        Toolbar toolbar = findViewById(R.id.discipleship_list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.discipleship_list_back);
        titleView = findViewById(R.id.discipleship_list_title);
        recyclerView = findViewById(R.id.discipleship_list_recycler);
        emptyView = findViewById(R.id.discipleship_list_empty);
        // Bound as ProgressBar and kept only through the View-typed field.
        ProgressBar progressBar = findViewById(R.id.discipleship_list_progress);
        progressView = progressBar;

        backButton.setOnClickListener(new DiscipleshipListClickListener(this, 0));

        SearchView searchView = findViewById(R.id.discipleship_list_search);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Teachings");
        // The search-open click uses kind 1 of the same class as the back button's kind 0.
        searchView.setOnSearchClickListener(new DiscipleshipListClickListener(this, 1));
        searchView.setOnCloseListener(new SearchCloseListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));

        // Only on API 35 and above. Any exception here is swallowed so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                // Kind 19 is this screen's ActionHandler value for the root view's insets.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.discipleship_list_root), new ActionHandler(this, 19));
            }
        } catch (Exception e) {
        }

        // Created before loadLessons runs, so the task has a list to fill.
        discipleshipItems = new ArrayList();
        // The first load shows the progress bar.
        loadLessons(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lessons read in the viewer get their tick when the list comes back.
        if (!firstResume) {
            // Passing false keeps the progress bar hidden for these quiet refreshes.
            loadLessons(false);
        }
        // Cleared after the check, so only the resume right after onCreate is skipped.
        firstResume = false;
    }

    /**
     * Only onCreate passes true. Each call starts a fresh task whose one parameter is the string
     * "language".
     */
    public final void loadLessons(boolean showProgress) {
        new LoadDiscipleshipTask(this, showProgress).execute("language");
    }
}
