package com.dalvitra.bibles.newstyle;

import B0.O_2;
import B0.h0_2;

import C0.e_2;

import tabs.TabConfigHandler;

import S0.b_2;

import Z3.i;
import Z3.j_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.s_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvitra.bibles.R;

import app.ui2.MainPagerAdapter;

import java.util.ArrayList;

/**
 * Tab container that links a TabLayout to a ViewPager2 by attaching the tab mediator by hand.
 */
public class BibleSelectorTabContainerFragment extends s_2 {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    @Override
    public final View D(LayoutInflater inflater, ViewGroup container) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_bible_selector_tab_container, container, false);

            // Initialize views
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);

            // Set up ViewPager with adapter
            MainPagerAdapter pagerAdapter = new MainPagerAdapter(m(), this.f0, 0);
            // The adapter must be set before the mediator reads getAdapter() below. Otherwise
            // attaching throws "attached before ViewPager2 has an adapter".
            viewPager.setAdapter(pagerAdapter);

            // Connect TabLayout with ViewPager2
            new TabConfigHandler(21);
            e_2 mediator = new e_2(0);
            mediator.b = tabLayout;
            mediator.c = viewPager;
            // Attaching the same mediator twice is rejected instead of registering its callbacks
            // again.
            if (mediator.a) {
                throw new IllegalStateException("TabLayoutMediator is already attached");
            }
            if ((mediator.d = viewPager.getAdapter()) == null) {
                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
            }
            mediator.a = true;
            // This page-change callback keeps the selected tab in step with swipes on the pager.
            i pageChangeCallback = new i(tabLayout);
            ((ArrayList) viewPager.c.b).add(pageChangeCallback);
            j_2 tabSelectedListener = new j_2(viewPager);
            ArrayList tabSelectedListeners = tabLayout.d0;
            // Skips adding when an equal listener is already registered, so a tap is not handled
            // twice.
            if (!tabSelectedListeners.contains(tabSelectedListener)) {
                tabSelectedListeners.add(tabSelectedListener);
            }
            // Registering on the adapter lets the mediator react when the adapter's data changes.
            h0_2 adapterObserver = new h0_2(mediator, 1);
            ((O_2) mediator.d).a.registerObserver(adapterObserver);
            mediator.l();

            // Set initial tab selection
            tabLayout.j(viewPager.getCurrentItem(), 0, true, true, true);

            // Handle tab changes
            ((ArrayList) viewPager.c.b).add(new b_2(BibleSelectorTabContainerFragment.this,2));


            return view;
    }
}
