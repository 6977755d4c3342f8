/*
 * Sets up the passage selector screen: it inflates the layout and, on API 35 and above, turns on
 * edge-to-edge drawing and gives window insets to an ActionHandler. It wires the back and menu
 * buttons to BibleSelectorClickListener instances built with arguments 0 and 1. A
 * SelectorTitleListener on the NavController updates the title as destinations change, and the
 * title is also set once from the current back-stack entry. Back presses go through a
 * BackPressHandler registered on the activity's dispatcher.
 */
package com.dalvitra.bibles.newstyle;

import app.callbacks.ActionHandler;

import androidx.core.view.ViewCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.BackPressHandler;
import androidx.navigation.fragment.NavHostFragment;

import com.dalvitra.bibles.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import app.ui2.SelectorTitleListener;
import app.ui2.BibleSelectorClickListener;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavController;

public class BibleSelectorActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    public TextView titleView;
    public ImageButton menuButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_selector);

// Apply window insets for Android 15+
        try {
            // The surrounding try swallows any exception, so a failure here leaves the default
            // window layout and the rest of onCreate still runs.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);

                View rootView = findViewById(R.id.selectorRootContainer);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, new ActionHandler(this, 28)
                      );
            }
        } catch (Exception e) {
            // No action needed
        }

        // Initialize UI elements
        ImageButton backButton = findViewById(R.id.backButton);
        titleView = findViewById(R.id.titleTextView);
        menuButton = findViewById(R.id.menuButton);

        backButton.setOnClickListener(new BibleSelectorClickListener(this,0));
        menuButton.setOnClickListener(new BibleSelectorClickListener(this,1));

        // The cast assumes the container holds a NavHostFragment; if findFragmentById finds
        // nothing it returns null and getNavController throws.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container)).getNavController();
        navController.addOnDestinationChangedListener(new SelectorTitleListener(this));

// Set initial title
        if (!navController.getBackStack().isEmpty()) {
            NavBackStackEntry currentEntry = navController.getBackStack().getLast();
            NavDestination currentDestination = currentEntry.getDestination();
            int destinationId = currentDestination.getId();

            // Skips the initial title when the layout has no titleTextView view.
            if (titleView != null) {
                // Set initial title based on current destination
                if (destinationId == R.id.testamentsFragment) {
                    titleView.setText("Select Passage");
                } else {
                    titleView.setText("Select Passage");
                }
            }
        }


        // Handle back press
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(15, this, false));
    }


}
