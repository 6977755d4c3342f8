package calmevik;

import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles a tap on a day's checkbox by toggling all chapters of that day together.
 */
public final class DayCompleteListener implements View.OnClickListener {
    public final DayAdapter adapter;
    public final DayEntry day;
    public final int position;
    public final DayViewHolder viewHolder;

    public DayCompleteListener(int i, DayEntry dayEntry, DayViewHolder dayViewHolder, DayAdapter dayAdapter) {
        this.adapter = dayAdapter;
        this.position = i;
        this.viewHolder = dayViewHolder;
        this.day = dayEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DayAdapter dayAdapter = this.adapter;
        CalmeVikStore calmeVikStore = dayAdapter.database;
        int i = this.position;
        // Days must be finished in order, and the first day is exempt. The box is unchecked again
        // because the click has already toggled it.
        if (i != 0 && ((DayEntry) dayAdapter.days.get(i - 1)).completed != 1) {
            Toast.makeText(dayAdapter.activity, "Please finish previous days first", 0).show();
            this.viewHolder.completedBox.setChecked(false);
            return;
        }
        DayEntry dayEntry = this.day;
        ArrayList arrayList = calmeVikStore.getChaptersForDay(dayEntry.dayId);
        int size = arrayList.size();
        int i2 = 0;
        int i3 = 0;
        // i3 stays non-zero when at least one chapter of the day is still open
        while (true) {
            // When every chapter is complete, i3 is reset to 0, which selects clearing below. An
            // empty day also ends with 0 and writes nothing.
            if (i3 >= size) {
                i3 = 0;
                break;
            }
            Object obj = arrayList.get(i3);
            i3++;
            if (((Integer) ((Map) obj).get("completed")).intValue() == 0) {
                break;
            }
        }
        int size2 = arrayList.size();
        while (i2 < size2) {
            Object obj2 = arrayList.get(i2);
            i2++;
            Map map = (Map) obj2;
            long longValue = ((Long) map.get("id")).longValue();
            int intValue = ((Integer) map.get("completed")).intValue();
            // If any chapter is open, the open ones are marked complete. Otherwise all of them are
            // cleared. For example, [1,0,1] becomes all 1, and [1,1] becomes all 0.
            if (i3 != 0 && intValue == 0) {
                calmeVikStore.setChapterCompleted(longValue, true);
            } else if (i3 == 0 && intValue == 1) {
                calmeVikStore.setChapterCompleted(longValue, false);
            }
        }
        PlanCallback planCallback = dayAdapter.callback;
        if (planCallback != null) {
            PlanDetailActivity planDetailActivity = planCallback.activity;
            int i4 = PlanDetailActivity.requestCode;
            planDetailActivity.refreshPlan();
        }
        // Reloads the days so the row flags and the previous-day check match what was just
        // written.
        dayAdapter.days = dayAdapter.database.getDays(dayEntry.planId);
        dayAdapter.notifyDataSetChanged();
    }
}
