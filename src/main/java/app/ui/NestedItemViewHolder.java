/*
 * Holds a nested list row's title, icon, arrow and child list; the constructor sets none of them,
 * so each stays null until assigned.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public ImageView arrow;
        public RecyclerView list;

        public NestedItemViewHolder(View itemView) {
            super(itemView);
        }
    }
