/*
 * Handles a tap on a day's checkbox by marking all of that day's chapters done or clearing them
 * all. A tap is refused unless the previous day in the adapter's list is complete; the first day
 * is exempt. After writing to the store, it asks the activity to refresh the plan, reloads the
 * days for the plan and rebinds every row, so the checkbox shows the stored state.
 */
package calmevik;

import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public final class DayCompleteListener implements View.OnClickListener {
    public final DayAdapter adapter;
    public final DayEntry day;
    public final int position;
    public final DayViewHolder viewHolder;

    public DayCompleteListener(int position, DayEntry dayEntry, DayViewHolder dayViewHolder, DayAdapter dayAdapter) {
        this.adapter = dayAdapter;
        this.position = position;
        this.viewHolder = dayViewHolder;
        this.day = dayEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DayAdapter dayAdapter = this.adapter;
        CalmeVikStore calmeVikStore = dayAdapter.database;
        int position = this.position;
        // For example, tapping day 3 while day 2 has completed 0 shows the toast and writes
        // nothing.
        if (position != 0 && ((DayEntry) dayAdapter.days.get(position - 1)).completed != 1) {
            Toast.makeText(dayAdapter.activity, "Please finish previous days first", Toast.LENGTH_SHORT).show();
            // The click has already toggled the box, so it is unchecked again to match the
            // refusal.
            this.viewHolder.completedBox.setChecked(false);
            return;
        }
        DayEntry dayEntry = this.day;
        ArrayList chapters = calmeVikStore.getChaptersForDay(dayEntry.dayId);
        int size = chapters.size();
        int index = 0;
        int firstOpen = 0;
        // firstOpen stays non-zero when at least one chapter of the day is still open
        while (true) {
            // When every chapter is complete, firstOpen is reset to 0, which selects clearing below. An
            // empty day also ends with 0 and writes nothing.
            if (firstOpen >= size) {
                firstOpen = 0;
                break;
            }
            Object chapter = chapters.get(firstOpen);
            firstOpen++;
            if (((Integer) ((Map) chapter).get("completed")).intValue() == 0) {
                break;
            }
        }
        // Example: completed values [1,0,1] leave firstOpen at 2, so only the middle chapter is
        // set done. Values [1,1] reset it to 0, so both are cleared.
        int count = chapters.size();
        while (index < count) {
            Object entry = chapters.get(index);
            index++;
            Map map = (Map) entry;
            long chapterId = ((Long) map.get("id")).longValue();
            int completed = ((Integer) map.get("completed")).intValue();
            if (firstOpen != 0 && completed == 0) {
                calmeVikStore.setChapterCompleted(chapterId, true);
            } else if (firstOpen == 0 && completed == 1) {
                calmeVikStore.setChapterCompleted(chapterId, false);
            }
        }
        // The refresh callback is optional; without it only this adapter's rows are reloaded.
        PlanCallback planCallback = dayAdapter.refreshCallback;
        if (planCallback != null) {
            PlanDetailActivity planDetailActivity = planCallback.activity;
            planDetailActivity.refreshPlan();
        }
        dayAdapter.days = dayAdapter.database.getDays(dayEntry.planId);
        dayAdapter.notifyDataSetChanged();
    }
}
