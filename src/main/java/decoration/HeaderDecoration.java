// Sticky day header for the reading history list: the header of the group at the top of the
// list stays pinned there, and the next group's header pushes it up as it arrives.
package decoration;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;

import app.ui.HistoryAdapter;

/**
 * Draws a copy of a header row over the list after the rows are drawn, taking the group and its
 * text from adapter.items, where an entry whose position field is 0 is a header.
 */
public final class HeaderDecoration extends RecyclerView.ItemDecoration {
    public final HistoryAdapter adapter;
    public final int kind;
    /**
     * Inflated on the first draw and reused for every later frame; only its text changes.
     */
    public View headerView;

    public HeaderDecoration(HistoryAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An empty list, or a top row not yet bound to an adapter position, draws nothing.
        if (parent.getChildCount() == 0) {
            return;
        }
        View top = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(top);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The header of the group the top row belongs to: the nearest header entry above it.
        int headerPosition = position;
        while (headerPosition >= 0 && adapter.items.get(headerPosition).position != 0) {
            headerPosition--;
        }
        // No header entry at or above the top row, so there is no group to pin.
        if (headerPosition < 0) {
            return;
        }

        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_label, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.labelHeader)).setText(adapter.items.get(headerPosition).bookAndChapter);
        // Width is fixed to the list's width minus its side padding through getChildMeasureSpec,
        // and height is left free, so the label takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        headerView.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height));
        // Laid out at 0,0 because it is never attached to the list; the canvas translation places
        // it.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        // Pinned where the first header row sits, below the list's top padding; a header row
        // arriving from below pushes it up.
        float offset = parent.getPaddingTop();
        // Starting at 1 skips the top row; only the first header row below it matters, hence the
        // break.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && childPosition < adapter.items.size()
                    && adapter.items.get(childPosition).position == 0) {
                if (child.getTop() < offset + headerView.getHeight()) {
                    // Example: top padding 0, header 48 px tall, next header row top at 30: offset
                    // becomes -18, so the pinned header's bottom sits at 30 and slides off as that
                    // row rises.
                    offset = child.getTop() - headerView.getHeight();
                }
                break;
            }
        }

        // save and restore keep the translation from affecting whatever draws on this canvas next.
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        headerView.draw(c);
        c.restore();
    }
}
