/*
 * Shows or hides the chapter list nested under a day row. A click while the list is gone makes it
 * visible and builds a new ChapterAdapter from the store's current chapters for that day. The
 * chapters are therefore re-read on every expand. A click while the list is shown hides it and
 * keeps the old adapter. The day's action view uses action 0 and the whole row uses the default
 * branch; the two differ only in the mode passed to ExpandMode.
 */
package calmevik;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

public final class DayActionListener implements View.OnClickListener {
    public final int action;
    public final DayAdapter adapter;
    public final DayEntry day;
    public final DayViewHolder viewHolder;

    public DayActionListener(int action, DayEntry dayEntry, DayViewHolder dayViewHolder, DayAdapter dayAdapter) {
        this.action = action;
        this.adapter = dayAdapter;
        this.viewHolder = dayViewHolder;
        this.day = dayEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DayAdapter dayAdapter = this.adapter;
                PlanDetailActivity planDetailActivity = dayAdapter.activity;
                RecyclerView recyclerView = this.viewHolder.chaptersList;
                // Visibility alone records whether the row is expanded; no separate flag is kept.
                boolean collapsed = recyclerView.getVisibility() == View.GONE;
                DayEntry dayEntry = this.day;
                if (collapsed) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The plan id is boxed to Long because ChapterAdapter stores it as a Long and
                    // later puts it into the reading intent.
                    ChapterAdapter chapterAdapter = new ChapterAdapter(planDetailActivity, Long.valueOf(dayEntry.planId), dayAdapter.database.getChaptersForDay(dayEntry.dayId), new ExpandMode(dayAdapter, 0));
                    recyclerView.setLayoutManager(new LinearLayoutManager(planDetailActivity));
                    recyclerView.setAdapter(chapterAdapter);
                    return;
                }
                // Collapsing only hides the list. The adapter stays attached until the next expand
                // replaces it.
                recyclerView.setVisibility(View.GONE);
                return;
            // Covers action 1 and any other value.
            default:
                DayAdapter rowAdapter = this.adapter;
                PlanDetailActivity rowActivity = rowAdapter.activity;
                RecyclerView rowChapters = this.viewHolder.chaptersList;
                boolean rowCollapsed = rowChapters.getVisibility() == View.GONE;
                DayEntry rowDay = this.day;
                if (rowCollapsed) {
                    rowChapters.setVisibility(View.VISIBLE);
                    ChapterAdapter rowChapterAdapter = new ChapterAdapter(rowActivity, Long.valueOf(rowDay.planId), rowAdapter.database.getChaptersForDay(rowDay.dayId), new ExpandMode(rowAdapter, 1));
                    rowChapters.setLayoutManager(new LinearLayoutManager(rowActivity));
                    rowChapters.setAdapter(rowChapterAdapter);
                    return;
                }
                rowChapters.setVisibility(View.GONE);
                return;
        }
    }
}
