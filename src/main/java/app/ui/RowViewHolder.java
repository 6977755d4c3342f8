package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitra.bibles.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RowViewHolder - ViewHolder for list rows with click handling.
 *
 * Responsibilities:
 * • Hold references to row display views
 * • Handle option menu button clicks
 * • Forward the clicked position to the click handler
 * • Extend RecyclerView.ViewHolder for base ViewHolder functionality
 * • Cache view references for efficient list rendering
 */
public final class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Field declarations
     */
    public TextView dateText;
    public TextView verseText;
    public ImageView icon;
    public TextView subtitle;
    public ViewClickHandler clickHandler;
    public TextView title;

    /**
     * RowViewHolder constructor.
     * @param view (view)
     */
    public RowViewHolder(View view) {
        super(view);
    }

    /**
     * Passes the row position on when the more button is clicked.
     * @param view (view)
     */
    @Override
    public final void onClick(View view) {
        // Clicks on any other view are ignored, even if this listener is attached to them.
        if (view.getId() == R.id.image_view_more) {
            // clickHandler is never set here, so it must be assigned before the more button is
            // clicked, or this throws NullPointerException.
            this.clickHandler.onItemClick(getAdapterPosition());
        }
    }
}
