/*
 * Shows a list of BibleName rows, with nulls as ad slots, and offers a SearchFilter as its
 * Filterable filter. The filter searches filteredItems, a snapshot taken at construction, and
 * writes its result back into items. While filterActive is set and query is not empty, binding
 * highlights every occurrence of query in each name. Ad slots get a collapsed template.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bible names list: each row shows a name and its meaning. A null entry (every tenth row)
 * is an ad slot. While a query is active the matching part of each name is coloured.
 */
public final class BibleNamesAdapter extends RecyclerView.Adapter implements Filterable {
    public static final int VIEW_TYPE_AD = 0;
    public static final int VIEW_TYPE_NAME = 1;

    public final Context context;
    /**
     * The caller's list object; SearchFilter kind 0 refills it in place.
     */
    public final List items;
    /**
     * Copy of the full list the filter searches.
     */
    public final ArrayList filteredItems;
    public final View layout;
    /**
     * Created once, so getFilter always returns the same filter instance.
     */
    public final SearchFilter queryFilter = new SearchFilter(this, 0);
    /**
     * Compared with lowercased names, so only a lowercase query can match; an empty query turns
     * highlighting off.
     */
    public String query = "";
    public boolean filterActive = false;

    public BibleNamesAdapter(Context context, List items, View emptyLayout) {
        this.context = context;
        this.items = items;
        // A separate copy, so later changes to items, including the filter's own refills, never
        // shrink what is searched.
        this.filteredItems = new ArrayList(items);
        this.layout = emptyLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-null entry is taken to be a BibleName.
        return items.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_NAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.dalvitra.bibles.R.layout.native_ad_row, parent, false);
            return new NativeAdHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(com.dalvitra.bibles.R.layout.title_subtitle_item, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        // The row reuses the verse layout's ids: verseNumberHolder shows the name and verseText
        // shows the meaning.
        holder.title = (TextView) view.findViewById(com.dalvitra.bibles.R.id.verseNumberHolder);
        holder.subtitle = (TextView) view.findViewById(com.dalvitra.bibles.R.id.verseText);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NativeAdHolder) {
            // No native ad is loaded into the slot, so the template stays collapsed.
            ((NativeAdHolder) viewHolder).templateView.setVisibility(View.GONE);
            return;
        }
        TextViewHolder holder = (TextViewHolder) viewHolder;
        BibleName name = (BibleName) items.get(position);
        // Both typefaces are loaded from assets again on every bind.
        holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
        holder.subtitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "gentium_book_basic.ttf"));
        holder.subtitle.setText(name.meaning);
        // Highlighting needs all three conditions: an active filter, a non-empty query and a match
        // in the lowercased name.
        if (filterActive && !query.isEmpty() && name.name.toLowerCase().contains(query)) {
            SpannableString highlighted = new SpannableString(name.name);
            String lowerText = name.name.toLowerCase();
            // Example: name "Abiah" and query "a": the lowercased "abiah" matches at 0 and at 3,
            // so characters 0 and 3 are coloured and bolded.
            int start = lowerText.indexOf(query);
            while (start >= 0) {
                int end = start + query.length();
                highlighted.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.dalvitra.bibles.R.color.search_match)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlighted.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts at the end of the current match, so matches never
                // overlap, and a non-empty query always moves the search forward.
                start = lowerText.indexOf(query, end);
            }
            holder.title.setText(highlighted);
        } else {
            holder.title.setText(name.name);
        }
    }

    @Override
    public int getItemCount() {
        // The count covers the current, possibly filtered, list, ad slots included.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return queryFilter;
    }
}
