/*
 * Row holder for a RecyclerView that passes clicks to listener along with the row's adapter
 * position.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.handlers.ItemClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class ClickableItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ItemClickListener listener;
    public View container;
    public TextView label;
    public ImageView icon;

    @Override
    public final void onClick(View view) {
        // Only clicks from the view with this id are forwarded. listener must be set before such a
        // click arrives, and getAdapterPosition can return NO_POSITION while the adapter is
        // updating.
        if (view.getId() == 2131231038) {
            this.listener.onItemClick(getAdapterPosition());
        }
    }

    public ClickableItemHolder(View view) {
        super(view);
    }
}
