/*
 * Binds a highlight row's click to its adapter. The item captured at bind time, not the position,
 * decides which verse opens.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.data.HighLightsPojo;

/**
 * A tap on a highlight row opens that verse in the reader.
 */
public final class HighlightClickListener implements View.OnClickListener {
    public final VerseListAdapter adapter;
    public final HighLightsPojo item;
    public final int position;

    public HighlightClickListener(VerseListAdapter adapter, HighLightsPojo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.navigateToHighlight(this.item);
    }
}
