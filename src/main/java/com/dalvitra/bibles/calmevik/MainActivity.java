/*
 * Shows every reading plan from CalmeVikStore in a vertical list. onCreate sets up the store, the
 * insets, the back arrow and the layout manager once. onResume then builds a fresh adapter from
 * store.getPlans(), so it depends on both fields being set by onCreate first.
 */
package com.dalvitra.bibles.calmevik;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CallbackAdapter;

import com.dalvitra.bibles.R;

import calmevik.CalmeVikStore;
import calmevik.PlanListAdapter;

/**
 * The reading plans list: every plan the store knows with its progress. A tap opens the plan's
 * detail screen; the list is reloaded on each resume so progress made there shows here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public CalmeVikStore store;
    public RecyclerView plansList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        this.store = new CalmeVikStore(this);
        // CallbackAdapter's default insets kind pads this view and sets the status bar icons.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.plans_root), new CallbackAdapter(this, 4));
        findViewById(R.id.plans_back).setOnClickListener(this);
        this.plansList = (RecyclerView) findViewById(R.id.plans_list);
        this.plansList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume installs a new adapter rather than updating the old one, so plans and
        // progress changed on the detail screen are read again. The layout manager set in onCreate
        // stays in place.
        this.plansList.setAdapter(new PlanListAdapter(this, this.store.getPlans()));
    }

    /** The back arrow. */
    @Override
    public final void onClick(View view) {
        finish();
    }
}
