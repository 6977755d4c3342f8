package com.dalvitra.bibles.newstyle;

import app.transport.ActionHandler;

import Q.G_2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.C_2;
import androidx.navigation.fragment.NavHostFragment;

import com.dalvitra.bibles.R;

import h.h_2;

import h3.e_2;

import app.ui2.ActivityHolder;
import app.ui2.BibleSelectorClickListener;

import q0.g_2;
import q0.t_2;
import q0.x_2;

/**
 * Screen for choosing a passage. It hosts a navigation host fragment, and its title and back/menu
 * buttons sit above it.
 */
public class BibleSelectorActivity extends h_2 {

    public static final int DEFAULT_MODE = 0;

    public TextView titleView;
    public ImageButton menuButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_selector);

// Apply window insets for Android 15+
        try {
            // Edge-to-edge setup runs only on API 35 and up. Any exception is swallowed, so the
            // rest of onCreate still runs without inset handling.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                e_2.K(getWindow(), true);

                View rootView = findViewById(R.id.selectorRootContainer);
                G_2.u(rootView, new ActionHandler(this, 28)
                      );
            }
        } catch (Exception e) {
            // No action needed
        }

        // Initialize UI elements
        ImageButton backButton = findViewById(R.id.backButton);
        titleView = findViewById(R.id.titleTextView);
        menuButton = findViewById(R.id.menuButton);

        // Both buttons share one listener class. The second argument (0 or 1) selects which action
        // it performs.
        backButton.setOnClickListener(new BibleSelectorClickListener(this,0));
        menuButton.setOnClickListener(new BibleSelectorClickListener(this,1));

        // Fails with a cast or null error if R.id.nav_host_fragment_container does not hold a
        // NavHostFragment.
        x_2 navController = (x_2) ((NavHostFragment) m().C(R.id.nav_host_fragment_container)).n0.getValue();
        navController.p.add(new ActivityHolder(this));

// Set initial title
        if (!navController.g.isEmpty()) {
            // last() is reached only when the back stack is non-empty, so no title is set if
            // nothing is on it yet.
            g_2 currentEntry = (g_2) navController.g.last();
            t_2 currentDestination = currentEntry.b;
            currentEntry.a();
            int destinationId = currentDestination.w;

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
        j().a(this, new C_2(15, this, false));
    }


}
