/*
 * The constructor looks nothing up, so title and subtitle stay null until assigned; NestedAdapter,
 * for one, sets only title.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Title and subtitle row. The adapter looks both views up once, after construction.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
