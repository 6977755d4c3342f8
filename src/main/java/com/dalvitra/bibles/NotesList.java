/*
 * Shows the user's notes in a list, with a toolbar search box, an add action that lays
 * AddNoteFragment over the list, and an empty-state view. onCreate wires the views, keeps the
 * ReadingTargetStore from getInstance(), starts StartupTask on a new thread and leaves notes as an
 * empty list for setupAdapter to bind. Choosing menu_add hides the list and adds the fragment.
 * closeFragment removes it, rebuilds the adapter and shows the empty view only when notes is
 * empty. fragmentShown ties these two steps together. Every onResume except the first starts a
 * BibleAsyncTask.
 */
package com.dalvitra.bibles;

import app.listeners.SearchClickListener;

import androidx.core.view.ViewCompat;

import store.ReadingTargetStore;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.BackPressHandler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.NotesAdapter;
import app.ui.StartupTask;
import app.ui.AddNoteFragment;
import app.ui.SearchQueryListener;
import app.ui.BibleAsyncTask;

import app.callbacks.ActionHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotesList extends AppCompatActivity {

    /**
     * Latched to true by the first setupAdapter call and never set back to false in this class.
     */
    public boolean adapterReady = false;
    /**
     * True from the moment menu_add adds the fragment until closeFragment removes it, so repeated
     * taps cannot stack a second fragment.
     */
    public boolean fragmentShown;
    public RecyclerView notesRecycler;
    public ReadingTargetStore dataManager;
    /**
     * Starts as an empty list in onCreate, and closeFragment reads its size to choose between the
     * list and the empty view.
     */
    public List notes;
    public ConstraintLayout emptyView;
    public SharedPreferences prefs;
    public int countTracker;
    public static final int NO_SELECTION = 0;
    public NotesAdapter adapter;
    /**
     * When set, the home item shows this ad instead of finishing. When it is null, the activity
     * finishes at once.
     */
    public InterstitialAd interstitialAd;
    /**
     * Assigned only on the menu_add path together with currentFragment, and closeFragment uses
     * both, so closeFragment needs a fragment to have been added first.
     */
    public FragmentManager fragmentManager;
    public AddNoteFragment currentFragment;

    /**
     * Lets onResume skip its reload on the first resume after onCreate. It is cleared after that
     * first check.
     */
    public boolean firstResume = true;
    public boolean resumed = false;
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        Toolbar myToolbar =  findViewById(R.id.toolbar_notes);
        // The toolbar must be installed as the action bar before getSupportActionBar can return
        // non-null below.
        setSupportActionBar(myToolbar);
        if (this.getSupportActionBar()!=null){
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Toolbar toolbar =  findViewById(R.id.toolbar_notes);

        backButton =  findViewById(
                R.id.backbutton);
        TextView titleView =  findViewById(R.id.toolbar_title);
        titleView.setText("My Notes");

        backButton.setOnClickListener(new SearchClickListener(this,8));




        dataManager = ReadingTargetStore.getInstance();




        // Initialize UI components
        notesRecycler =  findViewById(R.id.notesRecycler);
        emptyView =  findViewById(R.id.empty_view);

        // Initialize note list
        notes = new ArrayList<>();

        // Run initial setup task
        new Thread(new StartupTask(this, NO_SELECTION)).start();



        // Edge-to-edge and the insets listener apply only on API 35 and up. Any exception is
        // swallowed, leaving the default window layout.
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(R.id.notes);
                ActionHandler insetsListener = new ActionHandler(this, 23);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
            }
        } catch (Exception e) {
            // Silently ignore errors
        }

        // Handle system back button press
        BackPressHandler backCallback = new BackPressHandler(7, this, false);
        // Registering with this activity as lifecycle owner makes the callback active only while
        // the activity is started, and removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notes, menu);


        // Setup search view
        SearchView searchView = (SearchView) menu.findItem(R.id.search_notes)
                .getActionView();
        // IME_ACTION_DONE gives the keyboard a Done key instead of a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Notes");
        searchView.setOnQueryTextListener(new SearchQueryListener(this,5));
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home and menu_add branches test different ids, so at most one of them runs before
        // super is consulted.
        if (item.getItemId() == android.R.id.home) {
            // Show interstitial ad before finishing

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                finish();
            }
        }

        if (item.getItemId() == R.id.menu_add) {
            if (!fragmentShown) {
                fragmentShown = true;
                // Both the list and the empty view are hidden so that only the fragment container
                // is visible while adding a note.
                notesRecycler.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                fragmentManager = getSupportFragmentManager();
                currentFragment = new AddNoteFragment();
                // Set up arguments for fragment
                Bundle args = new Bundle();
                // The fragment always gets these two fixed strings as its arguments.
                args.putString("ARG_PARAM1", "uri");
                args.putString("ARG_PARAM2", "path");
                currentFragment.setArguments(args);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(
                        R.id.fragment_container, currentFragment);
                // commit is asynchronous, so the fragment is attached on a later pass of the main
                // thread, not immediately.
                transaction.commit();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume and not cleared anywhere in this class.
        resumed = true;

        try {
            // Example: the first resume after onCreate skips the task and clears firstResume.
            // Coming back later from another screen runs BibleAsyncTask with "language".
            if (!firstResume) {
                new BibleAsyncTask(this,5).execute(new String[]{"language"});

            }
            firstResume = false;
        } catch (Exception e) {
            // Silently ignore errors
        }
    }


    /**
     * Removes the fragment that menu_add added and restores the list. setupAdapter runs before the
     * size check so the empty view matches the list just bound.
     */
    public final void closeFragment() {
        // Close and remove the My Notes fragment
        FragmentManager localfragmentManager = fragmentManager;
        FragmentTransaction localfragmentTransaction = localfragmentManager.beginTransaction();
        localfragmentTransaction.remove(currentFragment);
        localfragmentTransaction.commit();
        notesRecycler.setVisibility(View.VISIBLE);

        setupAdapter();

        // Show empty view if no notes are available
        if (notes.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        fragmentShown = false;
    }

    /**
     * Builds a fresh NotesAdapter and LinearLayoutManager on each call, replacing the earlier
     * ones. It passes half the screen height, or 0 if reading the display metrics throws.
     */
    public final void setupAdapter() {
        // Half of the screen height is passed to the adapter
        int height = 0;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Integer division truncates. For example, a heightPixels of 2400 gives 1200, and 2401
            // also gives 1200.
            height = (int) (displayMetrics.heightPixels / 2);
        } catch (Exception e) {
            // Silently ignore errors
        }
        adapter = new NotesAdapter(this, notes, emptyView, height);
        notesRecycler.setLayoutManager(new LinearLayoutManager(this));
        notesRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (!adapterReady) {
            adapterReady = true;
        }
    }
}
