/*
 * Factory helpers build channel objects with fixed ids, names and high importance, and setters add
 * a description and lights. A channel is only registered once it is passed to
 * NotificationManager.createNotificationChannel, and notifications must name its id.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels: daily verses and prayers, Christian events and reading-plan
 * reminders. create* builds a channel, configure* gives it its description and lights.
 */
public final class NotificationChannels {

    private NotificationChannels() {
    }

    public static NotificationChannel createDailyVerseChannel() {
        // After registration the user controls importance, so changing IMPORTANCE_HIGH here does
        // not alter an existing channel.
        return new NotificationChannel("daily_verse_channel", "Daily Verse", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureDailyVerseChannel(NotificationChannel channel) {
        channel.setDescription("Verse of the day and prayer reminders");
        channel.enableLights(true);
    }

    /**
     * Returns null when no channel with this id has been created yet, which lets a caller decide
     * whether to create it.
     */
    public static NotificationChannel getEventsChannel(NotificationManager manager) {
        return manager.getNotificationChannel("christian_events_channel");
    }

    public static NotificationChannel createEventsChannel() {
        return new NotificationChannel("christian_events_channel", "Christian Events", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureEventsChannel(NotificationChannel channel) {
        channel.setDescription("Feasts and special days");
        channel.enableLights(true);
    }

    public static NotificationChannel createPlanReminderChannel() {
        return new NotificationChannel("plan_reminder_channel", "Reading Plan Reminders", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configurePlanReminderChannel(NotificationChannel channel) {
        channel.setDescription("Daily reminders for your reading plans");
        channel.enableLights(true);
    }
}
