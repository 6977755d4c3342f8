/*
 * Holds a row's title TextView, found once when the holder is built so binds need not search the
 * view again.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.dalvitra.bibles.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public TitleViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }
}
