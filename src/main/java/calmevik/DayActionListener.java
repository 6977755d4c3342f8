package calmevik;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

/**
 * Expands or collapses the chapter list under a day. Action 0 comes from the action text and
 * action 1 from the whole row. The branches differ only in the ExpandMode value.
 */
public final class DayActionListener implements View.OnClickListener {
    public final int action;
    public final DayAdapter adapter;
    public final DayEntry day;
    public final DayViewHolder viewHolder;

    public DayActionListener(int i, DayEntry dayEntry, DayViewHolder dayViewHolder, DayAdapter dayAdapter) {
        this.action = i;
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
                // 8 is View.GONE and 0 is View.VISIBLE.
                boolean z = recyclerView.getVisibility() == 8;
                DayEntry dayEntry = this.day;
                if (z) {
                    recyclerView.setVisibility(0);
                    // A new adapter and a fresh chapter query on every expand, so the list shows
                    // current completion.
                    ChapterAdapter chapterAdapter = new ChapterAdapter(planDetailActivity, Long.valueOf(dayEntry.planId), dayAdapter.database.getChaptersForDay(dayEntry.dayId), new ExpandMode(dayAdapter, 0));
                    recyclerView.setLayoutManager(new LinearLayoutManager(planDetailActivity));
                    recyclerView.setAdapter(chapterAdapter);
                    return;
                }
                // Collapsing only hides the list. The old adapter stays attached until the next
                // expand.
                recyclerView.setVisibility(8);
                return;
            default:
                DayAdapter dayAdapter2 = this.adapter;
                PlanDetailActivity planDetailActivity2 = dayAdapter2.activity;
                RecyclerView recyclerView2 = this.viewHolder.chaptersList;
                boolean z2 = recyclerView2.getVisibility() == 8;
                DayEntry dayEntry2 = this.day;
                if (z2) {
                    recyclerView2.setVisibility(0);
                    ChapterAdapter chapterAdapter2 = new ChapterAdapter(planDetailActivity2, Long.valueOf(dayEntry2.planId), dayAdapter2.database.getChaptersForDay(dayEntry2.dayId), new ExpandMode(dayAdapter2, 1));
                    recyclerView2.setLayoutManager(new LinearLayoutManager(planDetailActivity2));
                    recyclerView2.setAdapter(chapterAdapter2);
                    return;
                }
                recyclerView2.setVisibility(8);
                return;
        }
    }
}
