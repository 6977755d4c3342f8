/*
 * Shows a daily reading-plan reminder when its alarm fires, then arms the next one. The plan id
 * comes from the intent, and the plan store decides whether the reminder is still wanted:
 * reminders on, plan not paused, progress present and not finished. After posting, the store is
 * read again and an alarm for the next reminder time is set with this receiver as its target, so
 * each firing schedules the following one.
 */
package com.dalvitra.bibles.receivers;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import channels.NotificationChannels;

import calmevik.PlanProgress;
import calmevik.CalmeVikStore;

import java.util.Calendar;

public class PlanReminderReceiverLocal extends BroadcastReceiver {

    /**
     * Set on each receive and read only when building the sound URI.
     */
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;

        long planId = intent.getLongExtra("plan_id", -1);
        // A missing extra reads as -1, and that id is treated as no plan.
        if (planId == -1) return;

        CalmeVikStore store = new CalmeVikStore(context);
        // This early return, like the two around it, also skips the rescheduling at the end, so
        // this receiver arms no next alarm.
        if (!store.isReminderEnabled(planId) || store.isPaused(planId)) return;

        PlanProgress progress = store.getProgress(planId);
        if (progress == null || progress.finished) return;

        // ✅ Create notification channel for Android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            NotificationChannel channel = NotificationChannels.createPlanReminderChannel();
            NotificationChannels.configurePlanReminderChannel(channel);


            // Recreated on every firing; a channel that is already registered keeps its original
            // settings.
            notificationManager.createNotificationChannel(channel);
        }

        // ✅ Deep link into Plan Details
        Intent detailIntent = new Intent(context, PlanDetailActivity.class);
        detailIntent.putExtra("plan_id", planId);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the plan id cast to int, so each plan gets its own PendingIntent and
        // a tap opens that plan's details.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                (int) planId,
                detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // ✅ Notification content
        String title = "🌿 " + progress.title;
        String message = "Today’s reading is ready • " + progress.percentComplete() + "% complete";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "plan_reminder_channel");
        builder.setSmallIcon(2131623936);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        Uri customSound;
        try {
            customSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131820559");
        } catch (Exception e) {
            customSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        builder.setSound(customSound);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // ✅ Show notification
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            // The notification id is the plan id plus 100000, so plan 42 posts as 100042. The next
            // alarm is armed whether or not notifications may be shown.
            NotificationManagerCompat.from(context).notify((int) planId + 100000, builder.build());
        }

        // ✅ Reschedule the same alarm (if plan is still active and incomplete)
        CalmeVikStore updatedStore = new CalmeVikStore(context);
        // Progress and pause state are loaded again from a new store before the next alarm is
        // decided.
        PlanProgress updatedProgress = updatedStore.getProgress(planId);

        // Rescheduling needs progress present, the plan unpaused and unfinished, and the reminder
        // enabled; otherwise this receiver sets no further alarm.
        if (updatedProgress != null && !updatedStore.isPaused(planId) && !updatedProgress.finished) {
            if (updatedStore.isReminderEnabled(planId)) {
                int hour = updatedStore.getReminderHour(planId);
                int minute = updatedStore.getReminderMinute(planId);

                Calendar now = Calendar.getInstance();
                Calendar nextTrigger = Calendar.getInstance();
                nextTrigger.set(Calendar.HOUR_OF_DAY, hour);
                nextTrigger.set(Calendar.MINUTE, minute);
                nextTrigger.set(Calendar.SECOND, 0);
                nextTrigger.set(Calendar.MILLISECOND, 0);
                // Example: a 07:30 reminder handled at 07:30:02 gives today 07:30:00, which is
                // already past, so it moves to tomorrow; handled at 07:00, it stays today.
                if (nextTrigger.before(now)) {
                    nextTrigger.add(Calendar.DAY_OF_YEAR, 1);
                }

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent repeatIntent = new Intent(context, PlanReminderReceiverLocal.class);
                repeatIntent.putExtra("plan_id", planId);

                // Masking with 0x7FFFFFFF keeps the low 31 bits, so the request code is never
                // negative, and plan 42 uses 42. The same request code and target each time mean
                // FLAG_UPDATE_CURRENT reuses the PendingIntent, and AlarmManager replaces the
                // earlier alarm instead of adding another.
                PendingIntent repeatPendingIntent = PendingIntent.getBroadcast(
                        context,
                        (int) (planId & 0x7FFFFFFF),
                        repeatIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                // From API 31 a daily inexact repeating alarm is set. Below that, a single exact
                // alarm is set that fires even in idle, and its own firing arms the one after.
                if (Build.VERSION.SDK_INT >= 31) {
                    alarmManager.setInexactRepeating(
                            AlarmManager.RTC_WAKEUP,
                            nextTrigger.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY,
                            repeatPendingIntent
                    );
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            nextTrigger.getTimeInMillis(),
                            repeatPendingIntent
                    );
                }
            }
        }
    }
}
