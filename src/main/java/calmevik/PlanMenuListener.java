/*
 * Handles the plan screen's buttons, selected by the action given at construction. Action 0 offers
 * plan lengths, action 1 goes back, action 2 asks to confirm a reset, and any other action opens
 * the reminder controls. Each dialog it builds passes the user's choice on to PlanDialogListener.
 */
package calmevik;

import android.app.AlertDialog;
import android.view.View;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

public final class PlanMenuListener implements View.OnClickListener {
    public final int action;
    public final PlanDetailActivity activity;

    public PlanMenuListener(PlanDetailActivity planDetailActivity, int action) {
        this.action = action;
        this.activity = planDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        PlanDetailActivity planDetailActivity = this.activity;
        switch (action) {
            case 0:
                // The order of these items must match the which indexes in PlanDialogListener
                // action 5: 0 to 2 are fixed lengths and 3 is custom.
                String[] items = new String[]{"365 days", "180 days", "90 days", "Custom"};
                new AlertDialog.Builder(planDetailActivity).setItems(items, new PlanDialogListener(planDetailActivity, 5)).show();
                return;
            case 1:
                planDetailActivity.onBackPressed();
                return;
            case 2:
                // Reset happens only through the positive button; Cancel has no listener and just
                // closes the dialog.
                new AlertDialog.Builder(planDetailActivity).setMessage("Reset all progress?").setPositiveButton("Reset", new PlanDialogListener(planDetailActivity, 3)).setNegativeButton("Cancel", null).show();
                return;
            // Reminder controls are gated in order: the plan must be started and not paused before
            // any reminder option appears.
            default:
                boolean started = planDetailActivity.isStarted();
                boolean isPaused = planDetailActivity.store.isPaused(planDetailActivity.planId);
                if (!started) {
                    new AlertDialog.Builder(planDetailActivity).setTitle("Plan Not Started").setMessage("Start the plan before enabling reminders.").setPositiveButton("OK", null).show();
                    return;
                } else if (isPaused) {
                    new AlertDialog.Builder(planDetailActivity).setTitle("Plan Paused").setMessage("Resume the plan before enabling reminders.").setPositiveButton("OK", null).show();
                    return;
                } else if (!planDetailActivity.store.hasReminder(planDetailActivity.planId)) {
                    planDetailActivity.showReminderPicker();
                    return;
                } else {
                    // An existing reminder offers Edit Time (PlanDialogListener action 6) or
                    // Disable (action 0).
                    new AlertDialog.Builder(planDetailActivity).setTitle("Reminder Options").setMessage("Current reminder time: " + planDetailActivity.getReminderTimeText()).setPositiveButton("Edit Time", new PlanDialogListener(planDetailActivity, 6)).setNegativeButton("Disable", new PlanDialogListener(planDetailActivity, 0)).setNeutralButton("Cancel", null).show();
                    return;
                }
        }
    }
}
