package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitra.bibles.R;

import B0.o0_2;
import e1.c_2;

/**
 * RowViewHolder - ViewHolder for list rows with click handling.
 *
 * Responsibilities:
 * • Hold references to row display views
 * • Handle option menu button clicks
 * • Forward the clicked position to the click handler
 * • Extend o0_2 for base ViewHolder functionality
 * • Cache view references for efficient list rendering
 */
public final class RowViewHolder extends o0_2 implements View.OnClickListener {

    /**
     * Field declarations
     */
    public TextView dateText;
    public TextView verseText;
    public ImageView icon;
    public TextView subtitle;
    public c_2 clickHandler;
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
            this.clickHandler.m(c());
        }
    }
}
