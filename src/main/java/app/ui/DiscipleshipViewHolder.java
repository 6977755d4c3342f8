package app.ui;

import android.view.View;
import android.widget.TextView;

public final class DiscipleshipViewHolder extends B0.o0_2 {

    public TextView titleView;
    public TextView subtitleView;

    /**
     * The constructor leaves titleView and subtitleView null.
     */
    public DiscipleshipViewHolder(View itemView) {
        super(itemView);
    }
}
