/*
 * Keeps icon, label and container references for one row; none is looked up here, so each is null
 * until it is set from outside.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LayoutItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public LinearLayout container;

    public LayoutItemHolder(View itemView) {
        super(itemView);
    }
}
