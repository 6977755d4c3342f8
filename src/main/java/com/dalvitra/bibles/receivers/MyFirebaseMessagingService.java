/*
 * Receives push messages and routes them by the data field "type" into three notification paths:
 * reading-plan reminders, Christian event announcements and, for any other or missing type, daily
 * prayer or verse notices. The constructor builds three helper objects and gives each this service
 * as owner. Each path casts that owner back and uses the service as its Context. Each path sets up
 * its notification channel on Android 8 and later where needed, and posts only when the
 * notification permission is granted. A new push token is handed to two background threads, one
 * for upload and one for plan sync.
 */
package com.dalvitra.bibles.receivers;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import channels.NotificationChannels;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import events.EventNotifier;

import flags.NotificationFlags;

import calmevik.PlanProgress;
import calmevik.CalmeVikStore;

import plansync.PlanSyncHelper;

import systembars.SystemBarsController;

import tasks.BackgroundTask;

import app.ui2.TokenUploadTask;

import verses.VerseNotifier;

import java.util.Map;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Only its owner is read back, as the Context for the default prayer path and for reading
     * preferences in onNewToken.
     */
    public final VerseNotifier verseNotifier;
    /**
     * Supplies the owner Context and the sound for plan reminders, and is passed to the sync task
     * started in onNewToken.
     */
    public final PlanSyncHelper tokenSyncer;
    /**
     * Only its owner is read back, as the Context for the event path.
     */
    public final EventNotifier eventNotifier;

    /**
     * Each helper gets this service as owner before it is stored, so the owner fields are set
     * before any callback can read them.
     */
    public MyFirebaseMessagingService() {
        VerseNotifier verse = new VerseNotifier(23);
        verse.owner = this;
        verseNotifier = verse;
        PlanSyncHelper plan = new PlanSyncHelper(24, false);
        plan.owner = this;
        tokenSyncer = plan;
        EventNotifier event = new EventNotifier(25, false);
        event.owner = this;
        eventNotifier = event;
    }

    /**
     * Called when a message is received from Firebase.
     * Displays a notification with the received message.
     *
     * @param remoteMessage The remote message received from Firebase.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle data payload of FCM messages.
        // A null "type" goes to the last branch, the same as any unknown value.
        Map data = (Map) remoteMessage.getData();
        // Only the exact strings "plan_reminder" and "christian_event" pick the special paths, and
        // the match is case-sensitive because equals is called on the constant.
        String messageType = (String) data.getOrDefault("type", null);

        // Check for reading plan notification
        if ("plan_reminder".equals(messageType)) {
            PlanSyncHelper planHelper = this.tokenSyncer;
            MyFirebaseMessagingService service = (MyFirebaseMessagingService) planHelper.owner;
            // Every break out of this labelled block ends the plan path with no notification, and
            // any exception thrown inside is caught and logged as a warning.
            planReminder:
            try {
                String planType = remoteMessage.getData() != null
                        ? (String) ((Map) remoteMessage.getData()).getOrDefault("type", null) : null;
                if (!"plan_reminder".equals(planType)) {
                    Log.d("PlanFcmSvc", "Non-plan message received");
                    break planReminder;
                }
                String planIdText = (String) ((Map) remoteMessage.getData()).getOrDefault("plan_id", null);
                // A message without "plan_id" is dropped.
                if (planIdText == null) {
                    break planReminder;
                }
                long planId;
                try {
                    planId = Long.parseLong(planIdText);
                } catch (Exception e) {
                    // An unreadable plan id is ignored silently
                    break planReminder;
                }
                CalmeVikStore store = new CalmeVikStore(service);
                // A reminder that is switched off or a paused plan suppresses the push, the same
                // as in the local alarm receiver.
                if (!store.isReminderEnabled(planId) || store.isPaused(planId)) {
                    break planReminder;
                }
                PlanProgress progress = store.getProgress(planId);
                // A missing progress record or a finished plan also posts nothing.
                if (progress != null && !progress.finished) {
                    String title = "\ud83c\udf3f " + progress.title;
                    // percentComplete is inserted as given, so a value of 40 shows as "Today’s
                    // reading is ready • 40% complete".
                    String text = "Today\u2019s reading is ready \u2022 " + progress.percentComplete() + "% complete";
                    Intent detailIntent = new Intent(service, PlanDetailActivity.class);
                    detailIntent.putExtra("plan_id", planId);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The plan id narrowed to int is the request code, the same one the local
                    // alarm receiver uses for the same activity intent, so both share one
                    // PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras.
                    int requestCode = (int) planId;
                    PendingIntent contentIntent = PendingIntent.getActivity(service, requestCode, detailIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Channel creation runs on every plan message; a channel id already registered
                    // keeps the sound and importance it was first created with.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = NotificationChannels.createPlanReminderChannel();
                        NotificationChannels.configurePlanReminderChannel(channel);
                        service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "plan_reminder_channel");
                    builder.setSmallIcon(2131165384);
                    builder.setContentTitle(title);
                    builder.setContentText(text);
                    builder.setAutoCancel(true);
                    // Unlike the other paths, the sound comes from the plan helper rather than
                    // from the bundled resource URI built inline.
                    builder.setSound(planHelper.getSoundUri());
                    builder.setContentIntent(contentIntent);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    // A result of 0 is PackageManager.PERMISSION_GRANTED; without the grant the
                    // notification is built but not posted.
                    if (ContextCompat.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") == 0) {
                        // Offset 200000 keeps these ids apart from the local reminders, which use
                        // planId + 100000, so a pushed reminder and a scheduled reminder for plan
                        // 42 post as 200042 and 100042 and do not replace each other.
                        NotificationManagerCompat.from(service).notify(requestCode + 200000, builder.build());
                    }
                }
            } catch (Exception e) {
                Log.w("PlanFcmSvc", "onMessageReceived error", e);
            }
        } else if ("christian_event".equals(messageType)) {
            // An empty data map skips the event path entirely.
            if (!((Map) remoteMessage.getData()).isEmpty()) {
                Map eventData = (Map) remoteMessage.getData();
                String emoji = (String) eventData.getOrDefault("emoji", null);
                String eventTitle = (String) eventData.getOrDefault("title", null);
                String body = (String) eventData.getOrDefault("body", null);
                String eventKey = (String) eventData.getOrDefault("event_key", null);
                String eventPlanId = (String) eventData.getOrDefault("plan_id", null);
                String planName = (String) eventData.getOrDefault("plan_name", null);
                Context context = (MyFirebaseMessagingService) this.eventNotifier.owner;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    // The events channel is only created once
                    if (NotificationChannels.getEventsChannel(notificationManager) == null) {
                        NotificationChannel channel = NotificationChannels.createEventsChannel();
                        NotificationChannels.configureEventsChannel(channel);
                        // The channel sound is the bundled raw resource addressed by package name
                        // and resource id, with ringtone usage, and it takes effect only when the
                        // channel is first created here.
                        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820559"),
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build());
                        notificationManager.createNotificationChannel(channel);
                    }
                }
                Intent splashIntent = new Intent(context, SplashActivity.class);
                splashIntent.putExtra("notification_type", "christian_event");
                splashIntent.putExtra("event_key", eventKey);
                splashIntent.putExtra("plan_id", eventPlanId);
                splashIntent.putExtra("plan_name", planName);
                splashIntent.putExtra("emoji", emoji);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A missing emoji adds nothing and there is no separator, so emoji "🎄" and title
                // "Christmas" give "🎄Christmas".
                String fullTitle = (emoji != null ? emoji : "") + eventTitle;
                // The hash of the event key gives each event its own PendingIntent, so tapping an
                // older notification keeps that event's extras; a null key uses request code 0,
                // which all keyless events share.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        eventKey != null ? eventKey.hashCode() : 0, splashIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "christian_events_channel");
                builder.setSmallIcon(2131623936);
                // A missing title switches to the fixed fallback, which also drops the emoji.
                builder.setContentTitle(eventTitle == null ? "\u271d\ufe0f Special Day" : fullTitle);
                builder.setContentText(body != null ? body : "Today is a special day that the Lord has made");
                Uri customSound;
                try {
                    customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131820559");
                } catch (Exception e) {
                    customSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                builder.setSound(customSound);
                // The expanded view shows the whole body, which the single-line content text may
                // cut short.
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(body);
                builder.setStyle(style);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setCategory("event");
                builder.setAutoCancel(true);
                builder.setContentIntent(contentIntent);
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                    // The current time in milliseconds, truncated to int, gives almost every event
                    // a fresh id, so new events stack instead of replacing earlier ones; the
                    // truncated value may be negative, which notify accepts.
                    NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
                }
            }
        } else {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            Map payload = remoteMessage.getData();
            String title = null;
            String body;
            String notificationType;
            // Data fields take priority; with no data, the type stays null and title and body can
            // only come from the notification payload.
            if (payload != null && !payload.isEmpty()) {
                Map values = (Map) payload;
                title = (String) values.getOrDefault("title", null);
                body = (String) values.getOrDefault("body", null);
                notificationType = (String) values.getOrDefault("type", null);
            } else {
                notificationType = null;
                body = null;
            }
            // Fall back to the notification payload
            if (remoteMessage.getNotification() != null) {
                if (title == null) {
                    title = remoteMessage.getNotification().getTitle();
                }
                if (body == null) {
                    body = remoteMessage.getNotification().getBody();
                }
            }
            // The fallback applies only when both are still null, and it also forces the type to
            // "morning_prayer"; a message with only a title keeps a null body.
            if (title == null && body == null) {
                body = "God Loves you \u2764\ufe0f";
                notificationType = "morning_prayer";
            }
            Context context = (MyFirebaseMessagingService) this.verseNotifier.owner;
            // The flag is set below only when the notification is actually posted, so a message
            // that arrives while the permission is denied does not block a later one of the same
            // type.
            if (!NotificationFlags.hasFlag(context, notificationType)) {
                Intent targetIntent = new Intent(context, VerseOfTheDay.class);
                targetIntent.putExtra("randomise", true);
                // Each of the five known types adds a greeting; any other type, including the
                // fallback "morning_prayer", opens the screen without one.
                if ("morning".equals(notificationType)) {
                    targetIntent.putExtra("greeting", "Good morning");
                }
                if ("afternoon".equals(notificationType)) {
                    targetIntent.putExtra("greeting", "Good afternoon");
                }
                if ("evening".equals(notificationType)) {
                    targetIntent.putExtra("greeting", "Good evening");
                }
                if ("night".equals(notificationType)) {
                    targetIntent.putExtra("greeting", "Good night");
                }
                if ("default".equals(notificationType)) {
                    targetIntent.putExtra("greeting", "Good Day");
                }
                int sdk = Build.VERSION.SDK_INT;
                // Request code 12489763 is also used by the local prayer receiver for the same
                // activity, so the two share one PendingIntent; FLAG_IMMUTABLE is added only from
                // Android 12.
                PendingIntent contentIntent = sdk >= Build.VERSION_CODES.S
                        ? PendingIntent.getActivity(context, 12489763, targetIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        : PendingIntent.getActivity(context, 12489763, targetIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                if (sdk >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    NotificationChannel channel = NotificationChannels.createDailyVerseChannel();
                    NotificationChannels.configureDailyVerseChannel(channel);
                    channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820559"),
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build());
                    notificationManager.createNotificationChannel(channel);
                }
                // For types outside the five handled below, the header and body texts are not set
                // and the view shows what the layout defines; the title read above never goes into
                // this view.
                RemoteViews view = new RemoteViews(context.getPackageName(), 2131427550);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_verse_channel");
                builder.setSmallIcon(2131165384);
                if ("morning".equals(notificationType)) {
                    view.setTextViewText(2131231811, "\u2600\ufe0fMorning Prayer\u2600\ufe0f");
                    view.setTextViewText(2131231764, body);
                }
                if ("afternoon".equals(notificationType)) {
                    view.setTextViewText(2131231811, "Afternoon Prayer");
                    view.setTextViewText(2131231764, body);
                }
                // Evening and night also swap in a different cover image.
                if ("evening".equals(notificationType)) {
                    view.setTextViewText(2131231811, "Evening Prayer");
                    view.setTextViewText(2131231764, body);
                    view.setImageViewResource(2131231231, 2131165588);
                }
                if ("night".equals(notificationType)) {
                    view.setTextViewText(2131231811, "Night Prayer");
                    view.setTextViewText(2131231764, body);
                    view.setImageViewResource(2131231231, 2131165588);
                }
                if ("default".equals(notificationType)) {
                    view.setTextViewText(2131231811, "Today's Inspiration");
                    view.setTextViewText(2131231764, body);
                }
                // This second image is set for every type.
                view.setImageViewResource(2131231229, 2131623936);
                builder.setContent(view);
                builder.setContentIntent(contentIntent);
                Uri customSound;
                try {
                    customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131820559");
                    Log.d("MyFirebaseMsgService", "Sound URI: " + customSound.toString());
                    Log.d("MyFirebaseMsgService", "Sound resource ID: 2131820559");
                } catch (Exception e) {
                    Log.e("MyFirebaseMsgService", "Error with custom sound: " + e.getMessage());
                    customSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                builder.setSound(customSound);
                builder.setAutoCancel(true);
                Context applicationContext = context.getApplicationContext();
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(applicationContext);
                // The flag is written before posting, and id 12489763 matches the local prayer
                // receiver, so a pushed prayer and a scheduled prayer replace each other.
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                    NotificationFlags.setFlag(context, notificationType);
                    notificationManagerCompat.notify(12489763, builder.build());
                }
            }
        }

        // Runs after every path, including those that posted nothing.
        SystemBarsController.update(this, true);
    }

    /**
     * Called when a new FCM token is generated.
     * Hands the token to the background uploads.
     */
    @Override
    public final void onNewToken(String token) {
        // Missing preferences count as enabled, so a fresh install reports 1 for all four slots.
        SharedPreferences prefs = ((MyFirebaseMessagingService) verseNotifier.owner)
                .getSharedPreferences("prayer_prefs", 0);
        int morning = prefs.getBoolean("morning_enabled", true) ? 1 : 0;
        int afternoon = prefs.getBoolean("afternoon_enabled", true) ? 1 : 0;
        int evening = prefs.getBoolean("evening_enabled", true) ? 1 : 0;
        int night = prefs.getBoolean("night_enabled", true) ? 1 : 0;
        // The device's current zone id, for example "Europe/London", is sent along with the token
        // and the four 0/1 flags.
        String timeZone = TimeZone.getDefault().getID();
        Log.d("MyFirebaseMsgService", "Refreshed token");
        // The upload and the plan sync each run on their own new thread with no ordering between
        // them, so this callback returns without waiting for either.
        new Thread(new TokenUploadTask(token, timeZone, morning, afternoon, evening, night)).start();
        PlanSyncHelper planHelper = this.tokenSyncer;
        new Thread(new BackgroundTask(15, planHelper, token)).start();
        SystemBarsController.update(this, true);
    }
}
