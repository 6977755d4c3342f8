/*
 * Backs a RecyclerView in one of two modes fixed by the constructor. The two-argument form lists
 * strings in rows with an icon, and the no-argument form lists StringPair entries as a title over
 * a subtitle. Every callback branches on the viewType field, so creation, binding and the attach
 * hooks all expect the same holder type.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class TextListAdapter extends RecyclerView.Adapter {
   /**
    * The no-argument constructor leaves this null, and context too, so both must be assigned
    * before the list is shown.
    */
   public ArrayList items;
   public Object context;
   /**
    * 0 for the icon list and 1 for the text pairs; it is fixed at construction.
    */
   public final int viewType;

   public TextListAdapter() {
      viewType = 1;
   }

   public TextListAdapter(ArrayList items, Context context) {
      viewType = 0;

      this.items = items;
      this.context = context;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (viewType) {

         case 0: {
            IconViewHolder iconHolder = (IconViewHolder) holder;
            String item = (String) items.get(position);
            iconHolder.labelView.setText(item);
            // The row listener gets the string and the icon listener gets the holder. A new pair
            // is made on every bind and replaces the recycled row's old listeners.
            ClickListener cl = new ClickListener(1, this, item);
            holder.itemView.setOnClickListener(cl);
            cl = new ClickListener(2, this, iconHolder);
            iconHolder.iconView.setOnClickListener(cl);
            break;
         }
         default: {
            TextViewHolder textHolder = (TextViewHolder) holder;
            StringPair verse = (StringPair) items.get(position);
            textHolder.title.setText(verse.key);
            TextView title = textHolder.title;
            Context ctx = (Context) this.context;
            // Fonts are loaded from the assets on every bind: verdana.ttf for the title and
            // gentium_book_basic.ttf for the subtitle.
            title.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "verdana.ttf"));
            TextView subtitle = textHolder.subtitle;
            subtitle.setText(verse.value);
            subtitle.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "gentium_book_basic.ttf"));
            // A 1.4 multiplier spaces lines at 1.4 times their natural height, so 20 px becomes 28
            // px; letter spacing 0.02 is in ems.
            subtitle.setLineSpacing(0.0F, 1.4F);
            subtitle.setLetterSpacing(0.02F);
            break;
         }
      }
   }

   @Override
   public final int getItemCount() {
      switch (viewType) {
         case 0:
            return items.size();

         default:
            return items.size();
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The viewType argument is not used; without a getItemViewType override it is 0 anyway, and
      // the field decides the layout.
      switch (this.viewType) {

         case 0: {
            int layout = 2131427542;
            View view = Helpers.inflate(parent, layout, parent, false);
            IconViewHolder iconHolder = new IconViewHolder(view);
            iconHolder.iconView = (ImageView) view.findViewById(2131231230);
            iconHolder.labelView = (TextView) view.findViewById(2131231735);
            return iconHolder;

         }
         default: {
            int layout = 2131427546;
            View view = Helpers.inflate(parent, layout, parent, false);
            TextViewHolder textHolder = new TextViewHolder(view);
            int subtitle = 2131231772;
            textHolder.subtitle = (TextView) view.findViewById(subtitle);
            int title = 2131231821;
            textHolder.title = (TextView) view.findViewById(title);
            return textHolder;

         }
      }
   }

   @Override
   public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
      // Only casts the holder, so a holder of the other type throws ClassCastException here.
      switch (viewType) {

         case 0: {
            IconViewHolder iconHolder = (IconViewHolder) holder;
            break;
         }
         default:
            TextViewHolder textHolder = (TextViewHolder) holder;
      }
   }

   @Override
   public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      switch (viewType) {

         case 0: {
            IconViewHolder iconHolder = (IconViewHolder) holder;
            break;
         }
         default:
            TextViewHolder textHolder = (TextViewHolder) holder;
      }
   }
}
