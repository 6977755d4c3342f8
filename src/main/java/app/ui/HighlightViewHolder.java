/*
 * Holds plain references to a highlight row's views and does no lookups in its constructor, so
 * every field stays null until the adapter assigns it.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a highlighted verse: reference, verse text, times, menu icon and the tinted card.
 * VerseListAdapter mode 1 fills the fields after construction.
 */
public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView detailView;
    public ImageView iconView;
    public ConstraintLayout containerLayout;

    public HighlightViewHolder(View itemView) {
        super(itemView);
    }
}
