package app.ui2;

import B0.o0_2;

import android.view.View;
import android.widget.TextView;

import com.dalvitra.bibles.R;

/**
 * Looks up R.id.title once per holder instead of on every bind.
 */
public final class TitleViewHolder extends o0_2 {
    public final TextView title;

    public TitleViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }
}
