/*
 * Row view holder for a chapter; ChapterAdapter.onCreateViewHolder fills both fields right after
 * construction.
 */
package calmevik;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    public CheckBox completedBox;
    public TextView titleView;

    public ChapterViewHolder(View view) {
        super(view);
    }
}
