/*
 * Carries out the choices made in the plan screen's dialogs, selected by the action given at
 * construction. These cover disabling the reminder, resuming, pausing, resetting progress, first
 * activation, choosing a new plan length and editing the reminder time. Each store-changing branch
 * ends with refreshPlan, so the screen shows the new state. The reset runs inside one database
 * transaction and rebuilds the plan's days from its key.
 */
package calmevik;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.DialogClickListener;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import reminders.ReminderScheduler;

public final class PlanDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PlanDetailActivity activity;

    public PlanDialogListener(PlanDetailActivity planDetailActivity, int action) {
        this.action = action;
        this.activity = planDetailActivity;
    }

    /**
     * The which argument is used only by action 5.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        PlanDetailActivity planDetailActivity = this.activity;
        switch (action) {
            // Turns the reminder off locally, reschedules, then starts a background thread with a
            // PlanReminderPoster, which needs the FCM token.
            case 0:
                planDetailActivity.store.setReminderEnabled(planDetailActivity.planId, false);
                ReminderScheduler.reschedule(planDetailActivity);
                String token = planDetailActivity.fcmToken;
                long planId = planDetailActivity.planId;
                // With no token the post is skipped and only logged, and the local disable still
                // stands.
                if (token != null && !token.isEmpty()) {
                    new Thread(new PlanReminderPoster(0, 0, 0, 0, 0, 1, planId, "UTC", token)).start();
                } else {
                    Log.w("PlanTokenPoster", "FCM token missing, skipping postPlanReminderDelete");
                }
                planDetailActivity.refreshPlan();
                return;
            // Action 1 resumes the plan, and action 2 below pauses it.
            case 1:
                planDetailActivity.store.setPaused(planDetailActivity.planId, false);
                planDetailActivity.refreshPlan();
                return;
            case 2:
                planDetailActivity.store.setPaused(planDetailActivity.planId, true);
                planDetailActivity.refreshPlan();
                return;
            // Resets the plan: it reads the plan key, deletes its chapters, days and reminders,
            // sets a length from the key, clears the counters and repopulates the days.
            case 3:
                CalmeVikStore calmeVikStore = planDetailActivity.store;
                long resetPlanId = planDetailActivity.planId;
                String planKey = null;
                SQLiteDatabase writableDatabase = calmeVikStore.getWritableDatabase();
                // The deletes, update and repopulation commit together, or none are kept.
                writableDatabase.beginTransaction();
                try {
                    Cursor cursor = writableDatabase.rawQuery("SELECT plan_key FROM plans WHERE id=?", new String[]{String.valueOf(resetPlanId)});
                    if (cursor.moveToFirst()) {
                        planKey = cursor.getString(0);
                    }
                    cursor.close();
                    // When no plan row matches the id, nothing is deleted, the transaction is not
                    // marked successful, and the screen is still refreshed.
                    if (planKey != null) {
                        writableDatabase.delete("chapters", "plan_id=?", new String[]{String.valueOf(resetPlanId)});
                        writableDatabase.delete("days", "plan_id=?", new String[]{String.valueOf(resetPlanId)});
                        calmeVikStore.getWritableDatabase().delete("plan_reminders", "plan_id=?", new String[]{String.valueOf(resetPlanId)});
                        // Default length in days of each built-in plan
                        int totalDays;
                        // For example, "psalms30" gives 30 days, and any key not listed gives 365.
                        if ("ot".equals(planKey)) {
                            totalDays = 180;
                        } else if ("nt".equals(planKey)) {
                            totalDays = 90;
                        } else if ("lent".equals(planKey)) {
                            totalDays = 40;
                        } else if ("psalms30".equals(planKey)) {
                            totalDays = 30;
                        } else if ("proverbs31".equals(planKey)) {
                            totalDays = 31;
                        } else if ("prayer30".equals(planKey) || "gospels_30".equals(planKey)) {
                            totalDays = 30;
                        } else if ("psalms_proverbs_60".equals(planKey)) {
                            totalDays = 60;
                        } else if ("youth_90".equals(planKey)) {
                            totalDays = 90;
                        } else if ("leaders_180".equals(planKey)) {
                            totalDays = 180;
                        } else if ("foundations_260".equals(planKey)) {
                            totalDays = 260;
                        } else if ("bible_2y".equals(planKey)) {
                            totalDays = 730;
                        } else {
                            totalDays = 365;
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("completed_days", (Integer) 0);
                        contentValues.put("total_days", Integer.valueOf(totalDays));
                        contentValues.put("isFinished", (Integer) 0);
                        writableDatabase.update("plans", contentValues, "id=?", new String[]{String.valueOf(resetPlanId)});
                        CalmeVikStore.populatePlan(writableDatabase, resetPlanId, planKey, totalDays);
                        // Marked successful only after populatePlan returns; an exception from it
                        // skips this, so endTransaction rolls everything back.
                        writableDatabase.setTransactionSuccessful();
                    }
                } finally {
                    // The finally block ends the transaction on every path, including exceptions,
                    // so the database is never left inside an open transaction.
                    writableDatabase.endTransaction();
                }
                planDetailActivity.refreshPlan();
                return;
            // Records in preferences that this plan was activated once, then unpauses it.
            case 4:
                planDetailActivity.getSharedPreferences("reading_plan_state", 0).edit().putBoolean("activated_once_" + planDetailActivity.planId, true).apply();
                planDetailActivity.store.setPaused(planDetailActivity.planId, false);
                planDetailActivity.refreshPlan();
                return;
            case 5:
                // which is the index of the item chosen in the length list from PlanMenuListener.
                if (which == 0) {
                    planDetailActivity.restartWithDays(365);
                    return;
                } else if (which == 1) {
                    planDetailActivity.restartWithDays(180);
                    return;
                } else if (which == 2) {
                    planDetailActivity.restartWithDays(90);
                    return;
                } else {
                    // Any index from 3 upward opens a dialog for a custom number of days. Its OK
                    // button hands the input and the error view to DialogClickListener.
                    View dialogView = planDetailActivity.getLayoutInflater().inflate(R.layout.dialog_custom_days, null);
                    EditText daysInput = (EditText) dialogView.findViewById(R.id.inputDays);
                    TextView errorView = (TextView) dialogView.findViewById(R.id.error);
                    AlertDialog dialog = new AlertDialog.Builder(planDetailActivity).setView(dialogView).setCancelable(true).create();
                    dialogView.findViewById(R.id.cancelBtn).setOnClickListener(new DialogDismissListener(dialog, 0));
                    dialogView.findViewById(R.id.okBtn).setOnClickListener(new DialogClickListener(planDetailActivity, daysInput, errorView, dialog));
                    if (dialog.getWindow() != null) {
                        // A transparent window background lets the custom layout draw its own
                        // shape.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    dialog.show();
                    return;
                }
            // Used for action 6, the Edit Time button, and any other value.
            default:
                planDetailActivity.showReminderPicker();
                return;
        }
    }
}
