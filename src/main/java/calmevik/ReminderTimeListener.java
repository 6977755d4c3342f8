/*
 * Saves a chosen reminder time for the current plan and turns its reminder on. It updates the hour
 * and minute on the plan's reminder row, or inserts a new enabled row when none exists. It then
 * requests an FCM token, whose PlanCallback action 0 reports progress once the token arrives.
 * Finally it reschedules reminders and refreshes the plan screen.
 */
package calmevik;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TimePicker;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import reminders.ReminderScheduler;

public final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final PlanDetailActivity activity;

    public ReminderTimeListener(PlanDetailActivity planDetailActivity) {
        this.activity = planDetailActivity;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        PlanDetailActivity planDetailActivity = this.activity;
        CalmeVikStore calmeVikStore = planDetailActivity.store;
        long planId = planDetailActivity.planId;
        SQLiteDatabase writableDatabase = calmeVikStore.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hour", Integer.valueOf(hourOfDay));
        contentValues.put("minute", Integer.valueOf(minute));
        // Zero updated rows means the plan has no reminder row yet, so the insert adds one that
        // also sets plan_id and enabled.
        if (writableDatabase.update("plan_reminders", contentValues, "plan_id=?", new String[]{String.valueOf(planId)}) == 0) {
            contentValues.put("plan_id", Long.valueOf(planId));
            contentValues.put("enabled", (Integer) 1);
            contentValues.put("timezone", "");
            writableDatabase.insert("plan_reminders", null, contentValues);
        }
        // Also re-enables an existing row that the update above left disabled.
        planDetailActivity.store.setReminderEnabled(planDetailActivity.planId, true);
        // The token request is asynchronous, so the report may run after the rescheduling and
        // refresh below.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlanCallback(planDetailActivity, 0));
        ReminderScheduler.reschedule(planDetailActivity);
        planDetailActivity.refreshPlan();
    }
}
