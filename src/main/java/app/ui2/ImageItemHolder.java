/*
 * Row holder for an icon, a label and a container; the constructor only passes itemView up, so the
 * three fields stay null until other code assigns them.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public LinearLayout container;

    public ImageItemHolder(View itemView) {
        super(itemView);
    }
}
