/*
 * Exposes the row's views as public fields so that VerseAdapter can reach them when binding. The
 * constructor does no lookup, so every field is null until the adapter assigns it.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one verse row of VerseAdapter: the verse in one column, or side by side with the
 * second version. VerseAdapter fills the fields right after construction.
 */
public final class VerseViewHolder extends RecyclerView.ViewHolder {
    public TextView primaryBody;
    public TextView secondaryBody;
    public TextView primaryVerseRef;
    public TextView secondaryVerseRef;
    public ImageView bookmarkIcon;
    public ImageView noteIcon;
    public ConstraintLayout itemLayout;
    public ConstraintLayout actionsLayout;
    public ConstraintLayout headerLayout;

    public VerseViewHolder(View itemView) {
        super(itemView);
    }
}
