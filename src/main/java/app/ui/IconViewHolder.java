/*
 * Holds one list row's icon and label views; both stay null until TextListAdapter looks them up
 * after inflating the row.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder
{
   public ImageView iconView;
   public TextView labelView;

   public IconViewHolder(View view) {
      super(view);
   }
}
