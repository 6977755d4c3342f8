/*
 * Row holder for a RecyclerView; the constructor only passes the row view on, so titleView and
 * subtitleView stay null until callers assign them.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DiscipleshipViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subtitleView;

    public DiscipleshipViewHolder(View itemView) {
        super(itemView);
    }
}
