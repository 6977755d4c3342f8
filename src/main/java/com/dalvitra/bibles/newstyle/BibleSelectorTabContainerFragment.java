package com.dalvitra.bibles.newstyle;

import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.TabConfigHandler;

import app.ui.PageSelectedCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvitra.bibles.R;

import app.ui2.MainPagerAdapter;


/**
 * Tab container that links a TabLayout to a ViewPager2 with a TabLayoutMediator.
 */
public class BibleSelectorTabContainerFragment extends Fragment {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_bible_selector_tab_container, container, false);

            // Initialize views
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);

            // Set up ViewPager with adapter
            MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), getLifecycle(), 0);
            // The adapter must be set before the mediator reads getAdapter() below. Otherwise
            // attaching throws "attached before ViewPager2 has an adapter".
            viewPager.setAdapter(pagerAdapter);

            // Connect TabLayout with ViewPager2
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabConfigHandler(21));
            // Attaching the same mediator twice is rejected instead of registering its callbacks
            // again.
            if (mediator.isAttached()) {
                throw new IllegalStateException("TabLayoutMediator is already attached");
            }
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
            }
            // attach() registers three listeners:
            // This page-change callback keeps the selected tab in step with swipes on the pager.
            // Skips adding when an equal listener is already registered, so a tap is not handled
            // twice.
            // Registering on the adapter lets the mediator react when the adapter's data changes.
            mediator.attach();

            // Set initial tab selection
            tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0, true, true);

            // Handle tab changes
            viewPager.registerOnPageChangeCallback(new PageSelectedCallback(BibleSelectorTabContainerFragment.this,2));


            return view;
    }
}
