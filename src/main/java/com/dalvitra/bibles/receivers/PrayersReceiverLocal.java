/*
 * Handles the four daily prayer alarms, keyed by the "alarm_id" extra: morning, afternoon, evening
 * and night. Each id has a cutoff time. Before that time, and only while the flag for that id is
 * unset, a custom-layout notification with a fixed prayer line is posted and the flag is set.
 * Afterwards, on Android 12L and older, the same slot is scheduled again through the reminder
 * scheduler, whether or not a notification was shown.
 */
package com.dalvitra.bibles.receivers;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import flags.NotificationFlags;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;

import reminders.ReminderScheduler;

import channels.NotificationChannels;

import java.util.Calendar;

public class PrayersReceiverLocal extends BroadcastReceiver {
    /**
     * Set on each receive; later steps use it for the channel manager and the sound URI.
     */
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;

        // The id drives a string switch below, so the extra must be present; any id other than the
        // four leaves the cutoff at the moment of handling.
        String alarmId = intent.getStringExtra("alarm_id");

        Calendar currentTime = Calendar.getInstance();
        Calendar cutoffTime = Calendar.getInstance();

        // Latest time at which each prayer notification is still shown
        switch (alarmId) {
            case "morning":
                cutoffTime.set(Calendar.HOUR_OF_DAY, 12);
                cutoffTime.set(Calendar.MINUTE, 00);
                break;
            case "afternoon":
                cutoffTime.set(Calendar.HOUR_OF_DAY, 18);
                cutoffTime.set(Calendar.MINUTE, 00);
                break;
            case "evening":
                cutoffTime.set(Calendar.HOUR_OF_DAY, 21);
                cutoffTime.set(Calendar.MINUTE, 00);
                break;
            case "night":
                cutoffTime.set(Calendar.HOUR_OF_DAY, 23);
                cutoffTime.set(Calendar.MINUTE, 59);
                break;
        }

        // The scheduled times are 06:00, 12:30, 19:00 and 21:30, and the cutoffs are later.
        // Example: a morning alarm handled at 11:59 is shown, but at 12:00 it is dropped. A
        // notification is shown only while the flag for this alarm id is not yet set today.
        if ((currentTime.before(cutoffTime)) && !NotificationFlags.hasFlag(context, alarmId)) {
            // Create a notification
            String body = "";
            // Each of the four ids gets a fixed line; any other id leaves the body empty.
            if (alarmId.equals("morning"))
                body = "Start your day with God.";
            if (alarmId.equals("afternoon"))
                body = "Take a moment to pray this afternoon.";
            if (alarmId.equals("evening"))
                body = "Commit your evening to the Lord.";
            if (alarmId.equals("night"))
                body = "End your day with prayer and gratitude.";

            // Open the verse of the day with a greeting
            Intent targetIntent = new Intent(context, VerseOfTheDay.class);
            targetIntent.putExtra("randomise", true);
            if (alarmId.equals("morning"))
                targetIntent.putExtra("greeting", "Good morning");
            if (alarmId.equals("afternoon"))
                targetIntent.putExtra("greeting", "Good afternoon");
            if (alarmId.equals("evening"))
                targetIntent.putExtra("greeting", "Good evening");
            if (alarmId.equals("night"))
                targetIntent.putExtra("greeting", "Good night");
            if (alarmId.equals("default"))
                targetIntent.putExtra("greeting", "Good Day");

                // Request code 12489763 is shared with the push service's prayer path, so both
                // refer to one PendingIntent for this activity, and under FLAG_UPDATE_CURRENT the
                // latest extras win.
                PendingIntent contentIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(context, 12489763, targetIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(context, 12489763, targetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // The channel sound and usage are applied only if this call is the first to register
            // the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);

                NotificationChannel channel = NotificationChannels.createDailyVerseChannel();
                NotificationChannels.configureDailyVerseChannel(channel);

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                Uri customSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131820559");

                channel.setSound(customSound, audioAttributes);
                notificationManager.createNotificationChannel(channel);
            }

            // Header and body texts are filled per id, and evening and night also replace the
            // cover image.
            final RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_verse);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_verse_channel");

            builder.setSmallIcon(R.drawable.ic_notification);


            if (alarmId.equals("morning")) {
                view.setTextViewText(R.id.notificationVerseHeader, "☀️Morning Prayer☀️");
                view.setTextViewText(R.id.notificationVerseBody,body);

            }

            if (alarmId.equals("afternoon")) {
                view.setTextViewText(R.id.notificationVerseHeader, "Afternoon Prayer");
                view.setTextViewText(R.id.notificationVerseBody, body);
            }

            if (alarmId.equals("evening")) {
                view.setTextViewText(R.id.notificationVerseHeader,"Evening Prayer");
                view.setImageViewResource(R.id.notificationCoverImg, R.drawable.notification_cover_night);
                view.setTextViewText(R.id.notificationVerseBody,body);

            }

            if (alarmId.equals("night")) {
                view.setTextViewText(R.id.notificationVerseHeader, "Night Prayer");
                view.setTextViewText(R.id.notificationVerseBody, body);
                view.setImageViewResource(R.id.notificationCoverImg, R.drawable.notification_cover_night);
            }

            if (alarmId.equals("default")) {

                view.setTextViewText(R.id.notificationVerseHeader, "Today's Inspiration");
                view.setTextViewText(R.id.notificationVerseBody, body);

            }


            // The launcher icon goes into the background view for every id.
            view.setImageViewResource(R.id.notificationBackground, R.mipmap.ic_launcher);


            builder.setContent(view);

            builder.setContentIntent(contentIntent);

            Uri customSound;
            try {
                customSound = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131820559");
            } catch (Exception e) {
                customSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            builder.setSound(customSound);
            builder.setAutoCancel(true);


            final Context appContext = context.getApplicationContext();


            final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(appContext);

            // Without the permission nothing is posted and the flag stays unset, so a later
            // delivery for the same id can still show.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {

                NotificationFlags.setFlag(context, alarmId);

                // The fixed id 12489763 means each prayer notification replaces the previous one,
                // including one posted by the push service.
                notificationManagerCompat.notify(12489763, builder.build());
            }

        }
        //Reset the alarm for the next day
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {


            // Rearming runs whether or not a notification was posted. Each slot keeps its own code
            // from 1001 to 1004, and an id outside the four schedules nothing.
            ReminderScheduler scheduler = new ReminderScheduler(context,15);
            switch (alarmId) {
                case "morning" :
                    scheduler.scheduleReminder(6, 0, "morning", 1001);
                    break;
                case "afternoon" :
                    scheduler.scheduleReminder(12, 30, "afternoon", 1002);
                    break;
                case "evening" :
                    scheduler.scheduleReminder(19, 0, "evening", 1003);
                    break;
                case "night" :
                    scheduler.scheduleReminder(21, 30, "night", 1004);
                    break;
            }
        }


    }

}
