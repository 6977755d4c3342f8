/*
 * View holder for one card row of a ContentAdapter grid; it keeps the adapter so that the row can
 * reach it.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalvitra.bibles.R;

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

        // The ids come from the menu item layout; a missing id leaves that field null.
        icon = itemView.findViewById(R.id.menu_item_icon);
        label = itemView.findViewById(R.id.menu_item_label);
    }
}
