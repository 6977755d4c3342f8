/*
 * Long-press listener that each verse row registers with its adapter and holder. It passes the
 * holder so the adapter knows which row began the selection.
 */
package app.ui;

import android.view.View;

/**
 * A long press on a verse row starts (or extends) the selection that the verse toolbar acts on.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final VerseAdapter adapter;
    public final VerseViewHolder holder;

    public LongClickListener(VerseAdapter adapter, VerseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.startSelection(this.holder);
        // Consumed, so the row's click listener does not also run.
        return true;
    }
}
