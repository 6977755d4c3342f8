package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for rows of TextListAdapter view type 0. Its fields are set by the adapter after
 * construction.
 */
public final class IconViewHolder extends B0.o0_2
{
   public ImageView iconView;
   public TextView labelView;

   public IconViewHolder(View view) {
      super(view);
   }
}
