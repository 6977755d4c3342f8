/*
 * Posts one prayer reminder each time the service is started, then stops itself. onStartCommand
 * reads the period from the "alarm_id" extra, using "default" for a null intent. It gives up if
 * notifications are disabled for the app and creates the notification channel on Android O and
 * later. showPrayerNotification then builds a custom-layout notification whose greeting, title and
 * image depend on the period. Tapping it opens VerseOfTheDay with the "randomise" and "greeting"
 * extras. The service goes to the foreground with that notification and posts it, and stopSelf
 * runs afterwards whether or not an exception occurred.
 */
package com.dalvitra.bibles;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class NotificationService extends Service {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String period;

            if (intent != null) {
                // If the extra is absent, period is null. The switch in showPrayerNotification
                // then throws NullPointerException, and the catch below logs it.
                period = intent.getStringExtra("alarm_id");
            } else {
                period = "default";
            }

            // When the user has blocked notifications for the app, nothing is posted and the
            // service ends here.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                stopSelf();
                return START_NOT_STICKY;
            }

            // Creating a channel whose id already exists does not duplicate it. Only its name and
            // description can be updated this way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("daily_bible_notifications", "Daily Bible Notifications", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Prayer reminders through the day");
                NotificationManager manager =
                        getSystemService(NotificationManager.class);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }

            // Show notification
            showPrayerNotification(period);

        } catch (Exception e) {
            Log.e("NotificationService", "Error in onStartCommand", e);
        }

        // Stop service immediately
        stopSelf();
        // stopSelf above runs even after a caught exception. START_NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    public final void showPrayerNotification(String period) {
        // Check POST_NOTIFICATIONS permission on Android 13+
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // On Android 13 and later, posting needs the runtime POST_NOTIFICATIONS grant. Without
            // it the method returns before startForeground or notify.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.w("NotificationService", "POST_NOTIFICATIONS permission not granted.");
                return;
            }
        }

        // Intent that opens the verse of the day
        Intent intent;
        intent = new Intent(this, VerseOfTheDay.class);
        intent.putExtra("randomise", true);

        String greeting;
        switch (period) {
            case "morning": greeting = "Good morning"; break;
            case "afternoon": greeting = "Good afternoon"; break;
            case "evening": greeting = "Good evening"; break;
            case "night": greeting = "Good night"; break;
            default: greeting = "Hello"; break;
        }

        intent.putExtra("greeting", greeting);

        // The hash of the period string is the request code, so each period keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
        int requestCode = period.hashCode();

        // Android 12 (S) and later require a mutability flag, so FLAG_IMMUTABLE is added only
        // there.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0)
        );

        // Build notification
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.prayer_notification);

        String title;
        switch(period) {
            case "morning": title = "Morning Prayer"; break;
            case "afternoon": title = "Afternoon Prayer"; break;
            case "evening": title = "Evening Prayer"; break;
            case "night": title = "Night Prayer"; break;
            default: title = "Daily Prayer"; break;
        }

        contentView.setTextViewText(R.id.prayer_notification_title, title);

        // Select and set image resource based on period
        int imageResource;
        // Only "morning" and "afternoon" get the sun image. "evening", "night", "default" and any
        // other value get the moon.
        if ("morning".equals(period) || "afternoon".equals(period)) {
            imageResource = R.drawable.noti_sun;
        } else {
            imageResource = R.drawable.noti_moon;
        }

        contentView.setImageViewResource(R.id.logo, imageResource);
        contentView.setImageViewResource(R.id.prayer_notification_icon, R.drawable.book_flat);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "daily_bible_notifications");
        builder.setSmallIcon(R.drawable.ic_book);
        // The priority matters on versions before O. From O onward, the channel's IMPORTANCE_HIGH
        // governs.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContent(contentView);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(
                true);

        // A later alarm for the same period reuses this id, so it replaces the earlier
        // notification instead of adding another.
        int notificationId = period.hashCode();

        // Start as foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 a foreground service type is passed. FOREGROUND_SERVICE_TYPE_MANIFEST
            // means the types declared for this service in the manifest.
            startForeground(notificationId, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(notificationId, builder.build());
        }
        // This uses the same id as startForeground, so it updates that one notification rather
        // than posting a second.
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through startService.
        return null;
    }
}
