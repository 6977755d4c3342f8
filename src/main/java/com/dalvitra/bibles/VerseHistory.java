/*
 * Sets up the reading-history screen: a toolbar with its own title and back image, the list and
 * empty-state views, inset handling, and an options menu with a search field and an erase action.
 * onCreate binds the views and takes the ReadingTargetStore singleton. It doesn't create the
 * adapter or fill the list. It passes a HistoryLoaderCallback holding this activity to
 * MobileAds.initialize, which calls it when ad initialisation completes. Back presses from the
 * system and from the back image both reach the BackPressHandler registered with the dispatcher.
 */
package com.dalvitra.bibles;

import insets.InsetsHandler;

import androidx.core.view.ViewCompat;

import store.ReadingTargetStore;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import app.ui.HistoryLoaderCallback;
import app.ui.HistoryAdapter;
import app.ui.SearchQueryListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Reading history screen, backed by the shared ReadingTargetStore and shown in a RecyclerView. A
 * separate layout is used for the empty state.
 */
public class VerseHistory extends AppCompatActivity {

    public static final int NO_FLAG = 0;
    public ConstraintLayout emptyView;

    public ReadingTargetStore historyStore;
    public HistoryAdapter historyAdapter;
    public RecyclerView recyclerView;
    /**
     * Final and untyped, so code that fills it must change this one instance, and its element
     * types aren't checked at compile time.
     */
    public final ArrayList historyList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_view);

        Toolbar toolbar = findViewById(R.id.history_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView screenTitle = findViewById(R.id.title_text);
        ImageView backButton = findViewById(R.id.back_button_container);

        screenTitle.setText("Reading History");
        // Going through the dispatcher makes the back image trigger the same BackPressHandler as
        // the system back action.
        backButton.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        historyStore = ReadingTargetStore.getInstance();
        recyclerView = findViewById(R.id.history_list);
        emptyView = findViewById(R.id.empty_state);

        // Edge-to-edge here starts at API 30, and the handler receives insets for the root layout.
        // Unlike the API 35 blocks on the other screens, it isn't wrapped in a try.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = getWindow();
            EdgeToEdgeUtils.applyEdgeToEdge(window, true);

            View root = findViewById(R.id.root_layout);
            InsetsHandler handler = new InsetsHandler(19);
            ViewCompat.setOnApplyWindowInsetsListener(root, handler);
        }
        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(10, this, false));
        // The callback gets this activity and runs once ad initialisation finishes.
        MobileAds.initialize(this, new HistoryLoaderCallback(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Both lookups are null-checked so the menu still works without these items. The search
        // listener, variant 7, is attached only when the action view really is a SearchView.
        if (searchItem != null) {
            View actionView = searchItem.getActionView();
            if (actionView instanceof SearchView) {
                SearchView historySearch = (SearchView) actionView;

                historySearch.setQueryHint("Search history");
                // IME_ACTION_DONE gives the keyboard a done key in place of a search key.
                historySearch.setImeOptions(EditorInfo.IME_ACTION_DONE);

                historySearch.setOnQueryTextListener(new SearchQueryListener(this, 7));
            }
        }

        MenuItem eraseItem = menu.findItem(R.id.action_erase);
        if (eraseItem != null && eraseItem.getIcon() != null) {
            // The icon is tinted white so it matches the toolbar, and returning true then shows
            // the menu.
            eraseItem.getIcon().setTint(ContextCompat.getColor(this, R.color.white));
        }
        return true;
    }
}
