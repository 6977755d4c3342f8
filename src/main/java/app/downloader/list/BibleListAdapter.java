/*
 * Feeds the download list to a RecyclerView. Each row shows a version name, highlighted where it
 * matches the active search, plus a status line and only the buttons allowed for the item's state.
 * Binding passes the state through Ordinals.ordinal to pick one of four layouts, and gives each
 * button a DownloadActionListener that carries the bound item and a mode. Rows come from items,
 * while allItems is a separate full copy that refreshes rebuild. Button clicks, progress observers
 * and refreshes change the items and then call notify methods on the activity's adapter.
 */
package app.downloader.list;

import androidx.recyclerview.widget.RecyclerView;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import app.ui.SearchFilter;

import util.Ordinals;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.downloader.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class BibleListAdapter extends RecyclerView.Adapter implements Filterable {

    public final MainActivity activity;
    public final List items;
    public final ArrayList allItems;
    public final MainActivity listActivity;

    public boolean searchActive = false;
    public String query = "";

    /**
     * items is kept by reference, so later edits to that list show up here. allItems is copied
     * once at construction and changes only when it is refilled from outside. listformat becomes
     * listActivity, which DownloadActionListener uses to start downloads and to reach the
     * translations list.
     */
    public BibleListAdapter(MainActivity activity, ArrayList items, MainActivity listformat) {
        this.activity = activity;
        this.items = items;
        this.allItems = new ArrayList<>(items);
        this.listActivity = listformat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself. The
        // holder's fields are filled once here and reused on every bind.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        BibleViewHolder holder = new BibleViewHolder(view);

        ImageView icon = view.findViewById(R.id.version_icon);
        holder.titleView = view.findViewById(R.id.titleView);
        holder.progressText = view.findViewById(R.id.progressText);
        holder.statusText = view.findViewById(R.id.statusTextView);

        holder.progressBar = view.findViewById(R.id.progressBar);

        holder.downloadButton = view.findViewById(R.id.downloadButton1);
        holder.cancelButton = view.findViewById(R.id.deleteButton);
        holder.resumeButton = view.findViewById(R.id.resumeButton);
        holder.deleteButton = view.findViewById(R.id.deleteButton1);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BibleViewHolder viewHolder = (BibleViewHolder) holder;
        BibleItem item = (BibleItem) items.get(position);

        // Only the name is lowercased, so a highlight appears only when query is already
        // lowercase. For example, name "King James" with query "james" gives start 5 and end 10,
        // so "James" is colored.
        if (searchActive && item.name.toLowerCase().contains(query)) {
            int startIndex = item.name.toLowerCase().indexOf(query);
            int endIndex = startIndex + query.length();
            SpannableString spannable = new SpannableString(item.name);
            spannable.setSpan(new ForegroundColorSpan(activity.getColor(R.color.brownish)),
                    startIndex, endIndex, 33);
            viewHolder.titleView.setText(spannable);
        } else {
            viewHolder.titleView.setText(item.name);
        }

        int sState = item.state;
        // Results 1, 2 and 3 select Downloading, Paused and Downloaded, and any other result falls
        // to Not downloaded. Every branch sets the visibility of all four buttons and the bar, so
        // a recycled holder never keeps a previous row's button layout.
        int cmpValue = Ordinals.ordinal(sState);
        if (cmpValue != 1) {
            if (cmpValue != 2) {
                if (cmpValue != 3) {
                    viewHolder.statusText.setText("Not downloaded");
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    viewHolder.cancelButton.setVisibility(View.GONE);
                    viewHolder.resumeButton.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.statusText.setText("Downloaded");
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.cancelButton.setVisibility(View.GONE);
                    viewHolder.resumeButton.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.statusText.setText("Paused");
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(item.progress);
                viewHolder.progressText.setVisibility(View.VISIBLE);
                viewHolder.progressText.setText(item.progress + "%");
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                viewHolder.resumeButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.statusText.setText("Downloading");
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(item.progress);
            viewHolder.progressText.setVisibility(View.VISIBLE);
            viewHolder.progressText.setText(item.progress + "% - " + item.size);
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.resumeButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on each bind so they hold the item now shown in this row. The
        // download button uses the three-argument constructor, whose mode is always 0. Cancel,
        // resume and delete pass modes 1, 2 and 3.
        viewHolder.downloadButton.setOnClickListener(new DownloadActionListener(this, item, position));
        viewHolder.cancelButton.setOnClickListener(new DownloadActionListener(this, item, 1, (byte) 0));
        viewHolder.resumeButton.setOnClickListener(new DownloadActionListener(this, item, 2, (byte) 0));
        viewHolder.deleteButton.setOnClickListener(new DownloadActionListener(this, item, 3, (byte) 0));
    }

    @Override
    public int getItemCount() {
        // The count follows items rather than allItems, so the rows shown are whatever items holds
        // at the moment.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new SearchFilter bound to this adapter.
        return new SearchFilter(this, 8);
    }
}
