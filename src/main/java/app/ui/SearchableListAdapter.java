/*
 * RecyclerView adapter whose layout, binding and item type are fixed by mode at construction. Mode
 * 0 shows DiscipleshipPojo rows with a read icon and a card that animates to green when read, and
 * any other mode shows plain strings in a topical item layout. Both kinds of row highlight every
 * case-insensitive occurrence of query in bold yellow text. Text changes reach queryFilter, which
 * getFilter() returns; it is a SearchFilter built with kind 6 when mode is 1 and kind 3 otherwise.
 * replaceItems() swaps the contents and lets DiffUtil send the item changes to RecyclerView.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.DiscipleshipPojo;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class SearchableListAdapter extends RecyclerView.Adapter implements Filterable {
    public final Context context;
    /**
     * Rows are bound and counted from this list. It is the caller's list object itself, so
     * replaceItems() clears and refills the caller's list as well.
     */
    public final List items;
    /**
     * Starts as a separate copy of items and is refilled alongside it in replaceItems().
     */
    public final ArrayList filteredItems;
    public final Filter queryFilter;
    public final TextView emptyLabel;
    public final int mode; // 0: discipleship items, otherwise plain strings
    /**
     * Must never be null. onBindViewHolder() calls isEmpty() on it.
     */
    public String query = "";

    public SearchableListAdapter(Context context, List items, TextView emptyLabel, int mode) {
        this.context = context;
        this.items = items;
        this.filteredItems = new ArrayList<>(items);
        this.emptyLabel = emptyLabel;
        // Mode 1 gets filter kind 6; mode 0 and every other mode get kind 3.
        this.queryFilter = (mode == 1) ? new SearchFilter(this, 6) : new SearchFilter(this, 3);
        this.mode = mode;
    }

    public void replaceItems(List newItems) {
        // The diff is computed before clearing because it compares the old contents of items with
        // newItems. newItems must not be the same object as items, since clearing items would then
        // empty it before addAll.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ListDiffCallback(this.items, newItems, 1));
        items.clear();
        filteredItems.clear();
        items.addAll(newItems);
        filteredItems.addAll(newItems);
        // Dispatched only after both lists hold the new contents, so rebinds triggered by the
        // updates read the new rows.
        diff.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 0: {
                ClickableItemHolder h2 = (ClickableItemHolder) holder;
                break;
            }
            default: {
                TopicalViewHolder h2 = (TopicalViewHolder) holder;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 0: {
                ClickableItemHolder h2 = (ClickableItemHolder) holder;
                break;
            }
            default: {
                TopicalViewHolder h2 = (TopicalViewHolder) holder;
            }
        }
    }

    /**
     * viewType is ignored; the layout depends only on mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discipleship_list, parent, false);
                ClickableItemHolder viewHolder = new ClickableItemHolder(view);
                viewHolder.label = view.findViewById(R.id.label);
                MaterialCardView container = view.findViewById(R.id.clickableCard);
                viewHolder.icon = view.findViewById(R.id.toggleRead);
                viewHolder.container = view.findViewById(R.id.cardBackground);
                // The holder is registered as the card's click listener and carries the
                // DiscipleshipClickCallback bound to this adapter.
                viewHolder.listener = new DiscipleshipClickCallback(this);
                container.setOnClickListener(viewHolder);
                return viewHolder;
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topical_bible_item, parent, false);
                TopicalViewHolder viewHolder = new TopicalViewHolder(view);
                viewHolder.label = view.findViewById(R.id.label);
                MaterialCardView container = view.findViewById(R.id.clickableCard);
                // The topical holder likewise listens for card clicks and carries an
                // AdapterClickCallback with kind 13.
                viewHolder.presenter = new AdapterClickCallback(this, 13);
                container.setOnClickListener(viewHolder);
                return viewHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                ClickableItemHolder holder1 = (ClickableItemHolder) holder;
                // Unchecked view of items: mode 0 requires every element to be a DiscipleshipPojo,
                // or the get() result fails with ClassCastException at the assignment.
                List<DiscipleshipPojo> discipleshipPojos = items;
                DiscipleshipPojo discipleship = discipleshipPojos.get(position);

                String name = discipleshipPojos.get(position).getDiscipleship_name();

                TextView t = holder1.label;
                View ctr = holder1.container;
                ImageView bookmark = holder1.icon;

                t.setText(name);
                if (discipleship.getIs_read()) {
                    bookmark.setImageResource(R.drawable.tick_in_circle);
                    bookmark.setColorFilter(ContextCompat.getColor(context, R.color.spring_green_d), PorterDuff.Mode.SRC_IN);
                    int startColor = ContextCompat.getColor(context, R.color.background);
                    int endColor = ContextCompat.getColor(context, R.color.spring_green_d);

                    // Each bind of a read row restarts a 220 ms fade of the card background from
                    // the background color to spring green, so scrolling a read row back into view
                    // replays it.
                    ValueAnimator colorAnim = ValueAnimator.ofArgb(startColor, endColor);
                    colorAnim.setDuration(220);
                    colorAnim.addUpdateListener(animation -> {
                        int color = (int) animation.getAnimatedValue();
                        ctr.setBackgroundColor(color);
                    });
                    colorAnim.start();
                } else {
                    bookmark.setColorFilter(ContextCompat.getColor(context, R.color.bookmark_ribbon_color), PorterDuff.Mode.SRC_IN);

                    ctr.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
                }

                // The loop marks each non-overlapping match from left to right. For the name
                // "Faith and Works" and query "a", the lowercased text has matches at 1 and 6,
                // giving two one-character bold yellow spans; the search then resumes at 7 and
                // finds none.
                if (!query.isEmpty() && name.toLowerCase().contains(query)) {
                    SpannableString highlighted = new SpannableString(name);
                    String lowerText = name.toLowerCase();
                    String lowerQuery = query.toLowerCase();
                    int start = lowerText.indexOf(lowerQuery);

                    while (start >= 0) {
                        final int end = start + lowerQuery.length();
                        int bgColor = ContextCompat.getColor(context, R.color.blind_yellow);
                        highlighted.setSpan(new ForegroundColorSpan(bgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        highlighted.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Resuming at end keeps matches from overlapping: query "aa" in "aaa"
                        // marks only characters 0 and 1.
                        start = lowerText.indexOf(lowerQuery, end);
                    }
                    t.setText(highlighted);
                } else {
                    t.setText(name);
                }
                t.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
                // Read rows are fully opaque; unread rows dim the text to 0.88 and the card and
                // icon to 0.35.
                t.setAlpha((discipleship.getIs_read()) ? 1f : 0.88f);
                ctr.setAlpha((discipleship.getIs_read()) ? 1f : 0.35f);
                bookmark.setAlpha((!discipleship.getIs_read()) ? 0.35f : 1f);

                break;
            }
            default: {
                TopicalViewHolder holder1 = (TopicalViewHolder) holder;
                TextView textView = holder1.label;

                // In modes other than 0 every element must be a String, or this cast throws.
                String textAll = (String) items.get(position);

                // Same highlight loop as mode 0, applied to the plain string.
                if (!query.isEmpty() && textAll.toLowerCase().contains(query)) {
                    SpannableString highlighted = new SpannableString(textAll);
                    String lowerText = textAll.toLowerCase();
                    String lowerQuery = query.toLowerCase();
                    int start = lowerText.indexOf(lowerQuery);

                    while (start >= 0) {
                        final int end = start + lowerQuery.length();
                        int bgColor = ContextCompat.getColor(context, R.color.blind_yellow);
                        highlighted.setSpan(new ForegroundColorSpan(bgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        highlighted.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        start = lowerText.indexOf(lowerQuery, end);
                    }

                    textView.setText(highlighted);
                } else {
                    textView.setText(textAll);
                }
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
            }
        }
    }

    /**
     * Both modes count items, the list that rows are bound from.
     */
    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public Filter getFilter() {
        // Both modes return the single queryFilter built in the constructor, so repeated calls
        // share one filter.
        switch (mode) {
            case 0:
                return (SearchFilter) queryFilter;
            default:
                return (SearchFilter) queryFilter;
        }
    }
}
