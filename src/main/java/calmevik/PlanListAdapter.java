/*
 * Binds a list of PlanProgress rows into item_plan views and turns a row tap into a
 * PlanDetailActivity launch. onCreateViewHolder looks up the views once and makes the holder its
 * own click listener. onBindViewHolder fills the views and stores the row's plan id on the holder,
 * which the click later reads. The status text combines the plan's finished flag, a per-plan
 * SharedPreferences flag and the store's pause flag.
 */
package calmevik;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.calmevik.MainActivity;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;

/**
 * Rows of the plans list: title, length, progress bar, percentage and state (not started, paused,
 * in progress, completed). A tap opens the plan in PlanDetailActivity.
 */
public final class PlanListAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public final ArrayList<PlanProgress> plans;

    public PlanListAdapter(MainActivity mainActivity, ArrayList<PlanProgress> arrayList) {
        this.activity = mainActivity;
        this.plans = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.plans.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlanHolder holder = (PlanHolder) viewHolder;
        PlanProgress planProgress = this.plans.get(position);
        // Computed once so the bar and the percentage text always agree; the days line reads like
        // 3 of 30 days.
        int percent = planProgress.percentComplete();
        holder.planId = planProgress.planId;
        holder.titleView.setText(planProgress.title);
        holder.daysView.setText(planProgress.completedDays + " of " + planProgress.totalDays + " days");
        holder.progressBar.setProgress(percent);
        holder.percentView.setText(percent + "%");
        String status;
        // Checks run in this order. A finished plan wins over everything. A plan never flagged
        // activated_once_<id> in reading_plan_state shows Not started, even though the store
        // creates every plan paused. Only then is the pause flag read, so Paused appears only
        // after a first activation. Mode 0 is MODE_PRIVATE.
        if (planProgress.finished) {
            status = "Completed";
        } else if (!this.activity.getSharedPreferences("reading_plan_state", 0).getBoolean("activated_once_" + planProgress.planId, false)) {
            status = "Not started";
        } else if (this.activity.store.isPaused(planProgress.planId)) {
            status = "Paused";
        } else {
            status = "In progress";
        }
        holder.statusView.setText(status);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan, viewGroup, false);
        PlanHolder holder = new PlanHolder(this, view);
        holder.titleView = (TextView) view.findViewById(R.id.plan_item_title);
        holder.daysView = (TextView) view.findViewById(R.id.plan_item_days);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.plan_item_progress);
        holder.percentView = (TextView) view.findViewById(R.id.plan_item_percent);
        holder.statusView = (TextView) view.findViewById(R.id.plan_item_status);
        // Holders are recycled, but planId is rewritten on every bind, so a tap always opens the
        // plan currently shown in the row.
        view.setOnClickListener(holder);
        return holder;
    }

    /** One plan row; a tap opens that plan. */
    public static final class PlanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final PlanListAdapter adapter;
        public long planId;
        public TextView titleView, daysView, percentView, statusView;
        public ProgressBar progressBar;

        public PlanHolder(PlanListAdapter planListAdapter, View view) {
            super(view);
            this.adapter = planListAdapter;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            Intent intent = new Intent(this.adapter.activity, PlanDetailActivity.class);
            // The id travels as a long extra under plan_id.
            intent.putExtra("plan_id", this.planId);
            this.adapter.activity.startActivity(intent);
        }
    }
}
