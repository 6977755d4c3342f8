/*
 * Turns a list of HistoryItem records into RecyclerView rows, mixing day-group headers (view type
 * 0) with history rows (view type 1). The constructor walks the records once in the given order
 * and labels each by whole 24-hour periods since its epoch-millisecond timestamp. It inserts a
 * header whenever the label differs from the previous one, so records must be ordered with equal
 * labels adjacent to avoid repeated headers. items is the list that is displayed and counted,
 * while allItems keeps a copy of the full row list taken at construction. Binding writes a
 * relative "Opened ..." subtitle and, when filtering is on, colors the search match in the row
 * text.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvitra.bibles.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryAdapter extends RecyclerView.Adapter implements Filterable {
    public final Context context;
    public final ConstraintLayout container;
    public final ArrayList<HistoryEntry> items = new ArrayList<>();
    public final ArrayList<HistoryEntry> allItems = new ArrayList<>();
    public String title = "Genesis";
    public int firstPosition = 1;
    public int lastPosition = 1;
    /**
     * Highlighting in onBindViewHolder happens only when filtering is true and searchQuery is
     * non-null; both are plain public fields read on each bind.
     */
    public String searchQuery;
    public boolean filtering = false;

    public HistoryAdapter(Context context, ArrayList<HistoryItem> historyItems, ConstraintLayout containerView) {
        this.context = context;
        this.container = containerView;
        items.clear();
        allItems.clear();

        // Starts empty so the first record with a parsable timestamp gets a header, while leading
        // records whose timestamp fails to parse keep the empty label and get none.
        String lastGroupLabel = "";

        for (HistoryItem detail : historyItems) {
            String group = "";
            try {
                long then = Long.parseLong(detail.timestamp);
                long now = System.currentTimeMillis();
                // Integer division counts whole 24-hour periods, not calendar days. A record from
                // 36 hours ago gives 1 and is grouped under Yesterday, while one from 23 hours ago
                // gives 0 and falls under Today even if it was on the previous date.
                long days = (now - then) / (24 * 60 * 60 * 1000);
                if (days == 0) group = "Today";
                else if (days == 1) group = "Yesterday";
                else group += days + " days ago";
            } catch (Exception ignored) {}

            // insert group title if different
            if (!group.equals(lastGroupLabel)) {
                HistoryEntry groupEntry = new HistoryEntry();
                // getItemViewType() returns this value as the view type, and onCreateViewHolder() maps 0 to the header layout.
                groupEntry.position = 0;
                groupEntry.bookAndChapter = group;
                items.add(groupEntry);
                lastGroupLabel = group;
            }

            HistoryEntry item = new HistoryEntry();
            // View type 1 selects the listing layout and ImageTextHolder.
            item.position = 1;
            item.detail = detail;
            items.add(item);
        }
        // Copied after the loop so allItems holds the same headers and rows as items, as a
        // separate list object.
        allItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryEntry entry = items.get(position);

        // The holder class follows from the view type, so header rows bind only their label.
        if (holder instanceof SimpleTextHolder) {
            SimpleTextHolder headHolder = (SimpleTextHolder) holder;
            headHolder.label.setText(entry.bookAndChapter);
        } else {
            ImageTextHolder historyHolder = (ImageTextHolder) holder;
            HistoryItem detail = entry.detail;
            TextView tv = historyHolder.title;
            tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
            tv.setText(detail.text);

            TextView subtitle = historyHolder.subtitle;
            String timeText = "";

            String timestampStr = detail.timestamp;

            try {
                long timestamp = Long.parseLong(timestampStr);
                // Elapsed milliseconds since the record was opened, used for the minute and day
                // buckets below; the calendar checks use the raw timestamp instead.
                long timestampTime = System.currentTimeMillis() - timestamp;

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = sdf.format(new Date(timestamp));

                Calendar todayCal = Calendar.getInstance();
                Calendar timeCal = Calendar.getInstance();
                timeCal.setTimeInMillis(timestamp);

                boolean isToday = todayCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR) &&
                        todayCal.get(Calendar.DAY_OF_YEAR) == timeCal.get(Calendar.DAY_OF_YEAR);

                // Calendar rolls the date back across month and year ends, so on the first day of
                // a year the yesterday check compares against the last day of the previous year.
                todayCal.add(Calendar.DAY_OF_YEAR, -1);
                boolean isYesterday = todayCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR) &&
                        todayCal.get(Calendar.DAY_OF_YEAR) == timeCal.get(Calendar.DAY_OF_YEAR);

                // Buckets are tried in order: under a minute, under an hour, same calendar day,
                // previous calendar day, then whole days. For example 45 minutes gives "45 mins
                // ago", 3 days gives "3 days ago at" plus HH:mm, 45 days gives 45/30 = 1 and "Last
                // month", and 800 days gives 800/365 = 2 and "2 years ago".
                if (timestampTime < 60 * 1000) {
                    timeText = "Just now";
                } else if (timestampTime < 60 * 60 * 1000) {
                    long minutes = timestampTime / (60 * 1000);
                    timeText = minutes == 1 ? "1 min ago" : minutes + " mins ago";
                } else if (isToday) {
                    timeText = "Today at " + time;
                } else if (isYesterday) {
                    timeText = "Yesterday at " + time;
                } else {
                    long days = timestampTime / (24 * 60 * 60 * 1000);
                    if (days < 7) {
                        timeText = days + " days ago at " + time;
                    } else if (days < 30) {
                        long weeks = days / 7;
                        timeText = weeks == 1 ? "Last week" : weeks + " weeks ago";
                    } else if (days < 365) {
                        long months = days / 30;
                        timeText = months == 1 ? "Last month" : months + " months ago";
                    } else {
                        long years = days / 365;
                        timeText = years == 1 ? "Last year" : years + " years ago";
                    }
                }

            } catch (Exception e) {
                // unparsable timestamp: the time text stays empty
            }

            subtitle.setText("Opened " + timeText);

            // Only the first occurrence is colored, and the span uses indexes found in the
            // lowercased text.
            if (filtering && searchQuery != null) {
                String query = searchQuery;
                String textLowercase = detail.text.toLowerCase();
                if (textLowercase.contains(query)) {
                    int startPos = textLowercase.indexOf(query);
                    int endPos = startPos + query.length();
                    int bgColor = context.getResources().getColor(R.color.blind_yellow);
                    SpannableString highlighted = new SpannableString(detail.text);
                    highlighted.setSpan(new ForegroundColorSpan(bgColor), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(highlighted);
                }
            }

            // Both listeners are created on every bind, so they act on the record now shown by
            // this recycled holder.
            historyHolder.icon.setOnClickListener(new ItemActionListener(this, detail, holder, 1));
            historyHolder.itemView.setOnClickListener(new ItemClickListener(1, this, detail));
        }
    }

    @Override
    public Filter getFilter() {
        // A new SearchFilter with kind 7 is returned on every call rather than a cached one.
        return new SearchFilter(this, 7);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType(). Any value other than 0 gets the listing layout.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.simple_text_label, parent, false);
                SimpleTextHolder holder = new SimpleTextHolder(view);
                holder.label = view.findViewById(R.id.labelHeader);
                return holder;
            }
            case 1:
            default: {
                View view = inflater.inflate(R.layout.image_text_listing, parent, false);
                ImageTextHolder holder = new ImageTextHolder(view);
                holder.title = view.findViewById(R.id.title);
                holder.icon = view.findViewById(R.id.toggleBookmark);
                holder.subtitle = view.findViewById(R.id.labelTime);
                return holder;
            }
        }
    }
}
