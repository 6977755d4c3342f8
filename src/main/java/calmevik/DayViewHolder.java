/*
 * Row view holder for a plan day. DayAdapter.onCreateViewHolder assigns every field after
 * construction, and the listeners read them later.
 */
package calmevik;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView actionView;
    public RecyclerView chaptersList;
    public CheckBox completedBox;
    public TextView dayLabel;
    public TextView titleView;

    public DayViewHolder(View view) {
        super(view);
    }
}
