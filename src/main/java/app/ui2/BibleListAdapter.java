/*
 * Feeds a ListView of chapter or verse numbers: each row shows the value of a ValueHolder item in
 * the item_chapter layout with the Verdana asset font, and a tap goes to a MenuClickListener. kind
 * 0 gives rows the chapter action, under which MenuClickListener reads fragment as a
 * ChapterSelectFragment; any other kind gives the verse action, under which fragment must be a
 * VerseSelectFragment.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvitra.bibles.R;

import app.ui.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public final class BibleListAdapter extends BaseAdapter {
    public final int kind;
    public final Context context;
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Kept as the passed list, not a copy; every element must be a ValueHolder or the cast in
     * getView throws.
     */
    public final List items;

    public BibleListAdapter(androidx.fragment.app.Fragment fragment, Context context, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.kind) {
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.kind) {
            case 0:
                // The id is just the position, so ids shift whenever the list changes.
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.kind) {
            case 0: {
                View itemView = convertView;
                // A recycled row is reused; a new one is inflated without attaching, since the
                // list adds it to parent itself.
                if (itemView == null) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false);
                }
                TextView textView = itemView.findViewById(R.id.item_textView);
                textView.setText(((ValueHolder) items.get(position)).value);
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
                // Listener kind 0 is the chapter action; it reads position as zero-based, so
                // position 0 selects chapter 1.
                itemView.setOnClickListener(new MenuClickListener(this, position, 0));
                return itemView;
            }
            default: {
                View itemView2 = convertView;
                if (itemView2 == null) {
                    itemView2 = LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false);
                }
                TextView textView2 = itemView2.findViewById(R.id.item_textView);
                textView2.setText(((ValueHolder) items.get(position)).value);
                textView2.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
                // Kind 4 falls into the verse branch of MenuClickListener. A fresh listener is set
                // on every bind, so a recycled row acts for its new position.
                itemView2.setOnClickListener(new MenuClickListener(this, position, 4));
                return itemView2;
            }
        }
    }
}
