/*
 * Builds PendingIntents keyed by request code and hands them to AlarmManager. scheduleReminder
 * arms one prayer slot at a time of day, and cancelReminder removes it again. The static
 * reschedule walks the stored reading plans from CalmeVikStore and arms PlanReminderReceiverLocal
 * alarms for them. Both paths compute the next occurrence of an hour and minute on today's or
 * tomorrow's date.
 */
package reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvitra.bibles.receivers.PlanReminderReceiverLocal;
import com.dalvitra.bibles.receivers.PrayersReceiverLocal;

import calmevik.CalmeVikStore;
import calmevik.PlanProgress;

import java.util.Calendar;

/**
 * Arms and cancels the daily prayer alarms. Each slot ("morning", "afternoon", "evening", "night")
 * has its own request code, and an alarm reaches PrayersReceiverLocal with the slot as "alarm_id".
 * A slot switched off in Prayer Settings ("prayer_prefs") is not armed.
 */
public class ReminderScheduler {
    public final Context context;
    public final int mode;

    public ReminderScheduler(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The same request code and receiver give a matching PendingIntent whatever the extras, which
     * is why cancelReminder can pass a null id; FLAG_UPDATE_CURRENT replaces the extras of an
     * existing one.
     */
    public final PendingIntent alarmIntent(String alarmId, int requestCode) {
        Intent intent = new Intent(context, PrayersReceiverLocal.class);
        if (alarmId != null) {
            intent.putExtra("alarm_id", alarmId);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void scheduleReminder(int hour, int minute, String alarmId, int requestCode) {
        // A slot whose _enabled key was never written counts as on.
        if (!context.getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE).getBoolean(alarmId + "_enabled", true)) {
            return;
        }
        Calendar trigger = Calendar.getInstance();
        trigger.set(Calendar.HOUR_OF_DAY, hour);
        trigger.set(Calendar.MINUTE, minute);
        trigger.set(Calendar.SECOND, 0);
        trigger.set(Calendar.MILLISECOND, 0);
        // A time already past today is armed for tomorrow.
        if (!trigger.after(Calendar.getInstance())) {
            trigger.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(alarmId, requestCode);
        // From Android 13 on the alarm repeats daily; before it, PrayersReceiverLocal re-arms it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The repeating form lets the system shift delivery, so the reminder may arrive
            // somewhat after the set minute.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // An exact alarm fires once, also in idle mode, only at this trigger time.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), pendingIntent);
        }
    }

    public final void cancelReminder(int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels whatever alarm was armed under that request code, whichever slot id it carried.
        alarmManager.cancel(alarmIntent(null, requestCode));
    }

    /**
     * Re-arms the reading-plan reminders from plan_reminders: each plan's alarm (request code the
     * plan id, as PlanReminderReceiverLocal uses it) is cancelled, then armed again at its reminder
     * time when the reminder is on and the plan is neither paused nor finished.
     */
    public static void reschedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        CalmeVikStore store = new CalmeVikStore(context);
        for (PlanProgress progress : store.getPlans()) {
            long planId = progress.planId;
            Intent intent = new Intent(context, PlanReminderReceiverLocal.class);
            intent.putExtra("plan_id", planId);
            // The mask keeps the low 31 bits so the code is a non-negative int: plan 5 stays 5,
            // and 4294967301 (2^32 + 5) also becomes 5.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (planId & 0x7FFFFFFF), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Cancelling first means a plan that was switched off, paused or finished loses any
            // alarm left from before.
            alarmManager.cancel(pendingIntent);
            if (!store.isReminderEnabled(planId) || store.isPaused(planId) || progress.finished) {
                continue;
            }
            Calendar trigger = Calendar.getInstance();
            trigger.set(Calendar.HOUR_OF_DAY, store.getReminderHour(planId));
            trigger.set(Calendar.MINUTE, store.getReminderMinute(planId));
            trigger.set(Calendar.SECOND, 0);
            trigger.set(Calendar.MILLISECOND, 0);
            if (trigger.before(Calendar.getInstance())) {
                // Adding to DAY_OF_YEAR rolls into the next year when needed, e.g. 31 December to
                // 1 January.
                trigger.add(Calendar.DAY_OF_YEAR, 1);
            }
            // As in PlanReminderReceiverLocal: a daily repeat from API 31, else one exact alarm
            // that the receiver re-arms.
            if (Build.VERSION.SDK_INT >= 31) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
