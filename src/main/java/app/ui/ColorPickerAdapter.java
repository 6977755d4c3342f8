/*
 * RecyclerView adapter that shows one highlight colour swatch for each entry in colorCodes and
 * wires each swatch to HighlightSaveListener. Each entry is parsed to an integer code and mapped
 * to a colour resource, which tints a mutated copy of a shared drawable used as the row
 * background. The listener reads the adapter's public fields (selectedIds, highlightItems,
 * database, highlightStore, book, chapter, bookName, bookVersion, chapterCount, callback) when a
 * swatch is tapped. The owner must set those fields before a tap, and must set context and
 * actionButton before the first bind.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.BibleRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for highlight colour swatches. Its fields are assigned from outside. colorCodes must be
 * non-null before the first getItemCount() call.
 */
public final class ColorPickerAdapter extends RecyclerView.Adapter {

    /**
     * Helper that HighlightSaveListener writes highlight rows through; its context also supplies
     * the preferences and connectivity service used there.
     */
    public BibleDatabaseHelper database;

    public int book;
    public int chapterCount;
    public String chapter;
    public VerseAdapter callback;
    public String bookName;
    /**
     * Positions of the selected verses; each element is cast to Integer and used as an index into
     * highlightItems.
     */
    public ArrayList selectedIds;
    /**
     * VerseItem objects; the listener sets highlightColor on the ones picked by selectedIds.
     */
    public List highlightItems;
    public ImageView actionButton;
    public BibleRepository highlightStore;
    public Context context;

    public String bookVersion;


    /**
     * Strings holding integers, parsed at bind time, so a non-numeric entry throws
     * NumberFormatException in onBindViewHolder.
     */
    public ArrayList colorCodes;


    @Override
    public final int getItemCount() {
        // A null colorCodes throws here.
        return colorCodes.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: entry "3" gives code 3 and the third case's colour. Any code outside 1 to 13
        // falls to the default, which uses the same colour resource as code 1.
        int colorCode = Integer.parseInt((String) colorCodes.get(position));
        int color;
        Context context = this.context;
        // mutate() gives this row its own drawable state, so the tint below does not spread to
        // other rows that load the same resource.
        Drawable drawable = context.getResources().getDrawable(2131165364).mutate();
        switch (colorCode) {
            case 1:
                color = context.getResources().getColor(2131034279);
                break;
            case 2:
                color = context.getResources().getColor(2131034284);
                break;
            case 3:
                color = context.getResources().getColor(2131034285);
                break;
            case 4:
                color = context.getResources().getColor(2131034286);
                break;
            case 5:
                color = context.getResources().getColor(2131034287);
                break;
            case 6:
                color = context.getResources().getColor(2131034288);
                break;
            case 7:
                color = context.getResources().getColor(2131034289);
                break;
            case 8:
                color = context.getResources().getColor(2131034290);
                break;
            case 9:
                color = context.getResources().getColor(2131034291);
                break;
            case 10:
                color = context.getResources().getColor(2131034280);
                break;
            case 11:
                color = context.getResources().getColor(2131034281);
                break;
            case 12:
                color = context.getResources().getColor(2131034282);
                break;
            case 13:
                color = context.getResources().getColor(2131034283);
                break;
            default:
                color = context.getResources().getColor(2131034279);
                break;
        }
        // The listener receives the integer code, not the resolved colour; the code is what gets
        // stored.
        drawable.setTint(color);
        ((ColorViewHolder) holder).row.setBackground(drawable);
        ((ColorViewHolder) holder).row.setOnClickListener(new HighlightSaveListener(this, colorCode));
        // Every bind replaces actionButton's listener with a new one using the same callback and
        // mode 5, so actionButton must be non-null whenever a row binds.
        actionButton.setOnClickListener(new ItemClickListener(callback, 5));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427407, parent, false);
        ColorViewHolder colorViewHolder = new ColorViewHolder(view);
        // row is filled in after construction; onBindViewHolder relies on it being set here.
        colorViewHolder.row = (ConstraintLayout) view.findViewById(2131231036);
        return colorViewHolder;

    }

    /**
     * No work on attach, detach or recycle; the listeners set in onBindViewHolder stay until the
     * next bind.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {

    }


}
