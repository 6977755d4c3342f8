/*
 * Lists the days of a reading plan, each with a label, a title, a completion checkbox and a nested
 * chapter list. It shares the activity and its own CalmeVikStore with the listeners it creates:
 * DayCompleteListener for the checkbox, and DayActionListener for expanding from the action view
 * or the row. When locked, rows are dimmed, their controls are disabled and their chapter lists
 * are hidden.
 */
package calmevik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;

public final class DayAdapter extends RecyclerView.Adapter {
    public final PlanDetailActivity activity;

    public final PlanCallback toggleCallback;
    public final PlanCallback refreshCallback;
    /**
     * Not final because DayCompleteListener replaces it with a fresh read from the store after
     * each toggle.
     */
    public ArrayList days;
    public final CalmeVikStore database;
    /**
     * Read on every bind. A change takes effect only after the rows are rebound, for example
     * through notifyDataSetChanged.
     */
    public boolean locked = false;

    public DayAdapter(PlanDetailActivity planDetailActivity, ArrayList days, PlanCallback refreshCallback, PlanCallback toggleCallback) {
        this.activity = planDetailActivity;
        this.days = days;
        this.refreshCallback = refreshCallback;
        this.toggleCallback = toggleCallback;
        this.database = new CalmeVikStore(planDetailActivity);
    }

    @Override // recycler.RecyclerAdapterBase
    public final int getItemCount() {
        return this.days.size();
    }

    @Override // recycler.RecyclerAdapterBase
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) viewHolderBase;
        DayEntry dayEntry = (DayEntry) this.days.get(position);
        TextView dayLabel = dayViewHolder.dayLabel;
        TextView actionView = dayViewHolder.actionView;
        View view = dayViewHolder.itemView;
        dayLabel.setText("Day " + dayEntry.dayNumber);
        dayViewHolder.titleView.setText(dayEntry.title);
        CheckBox checkBox = dayViewHolder.completedBox;
        // Only a completed value of 1 shows as checked.
        checkBox.setChecked(dayEntry.completed == 1);
        // A locked row returns before any listener is attached below.
        if (this.locked) {
            view.setAlpha(0.45f);
            checkBox.setEnabled(false);
            actionView.setEnabled(false);
            dayViewHolder.chaptersList.setVisibility(View.GONE);
            return;
        }
        // Both branches set alpha and enabled state, so a recycled view that was locked is fully
        // restored.
        view.setAlpha(1.0f);
        checkBox.setEnabled(true);
        actionView.setEnabled(true);
        // The position is captured so the listener can check that the previous day is done.
        checkBox.setOnClickListener(new DayCompleteListener(position, dayEntry, dayViewHolder, this));
        actionView.setOnClickListener(new DayActionListener(0, dayEntry, dayViewHolder, this));
        view.setOnClickListener(new DayActionListener(1, dayEntry, dayViewHolder, this));
    }

    @Override // recycler.RecyclerAdapterBase
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = app.ui.Helpers.inflate(viewGroup, R.layout.item_day, viewGroup, false);
        DayViewHolder dayViewHolder = new DayViewHolder(view);
        dayViewHolder.dayLabel = (TextView) view.findViewById(R.id.dayLabel);
        dayViewHolder.titleView = (TextView) view.findViewById(R.id.dayTitle);
        dayViewHolder.completedBox = (CheckBox) view.findViewById(R.id.dayCheckBox);
        dayViewHolder.actionView = (TextView) view.findViewById(R.id.dayAction);
        dayViewHolder.chaptersList = (RecyclerView) view.findViewById(R.id.chaptersList);
        return dayViewHolder;
    }
}
