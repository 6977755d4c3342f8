package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ContentAdapter;

/**
 * Icon and label views are looked up once, when the holder is created.
 */
public final class CardItemHolder extends RecyclerView.ViewHolder {

    public final ContentAdapter adapter;
    public final ImageView icon;
    public final TextView label;

    public CardItemHolder(ContentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        icon = itemView.findViewById(2131231407);
        label = itemView.findViewById(2131231408);
    }
}
