/*
 * Robolectric tests of the local prayer alarms: which slots the splash arms, what the morning
 * alarm posts, the once-a-day and cut-off rules, and the foreground service that posts a prayer.
 * The tests set the local time of day by replacing the JVM default time zone, so restoreZone puts
 * the original zone back after each test.
 */
package com.dalvitra.bibles.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvitra.bibles.NotificationService;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.newstyle.SplashActivity;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PrayersReceiverLocalTest {
    static final long H = 3600000L, DAY = 24 * H;
    final TimeZone zone = TimeZone.getDefault();
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Makes the local time of day hour:00 (plus the seconds since) through the default zone. */
    static void localTime(int hour) {
        // now % DAY is the UTC time of day, and its difference from hour:00 is folded into the
        // range -12 h to +12 h. Trace at 10:30 UTC for hour 7: -3.5 h stays -3.5 h; adding 36 h
        // gives 32.5 h, mod 24 h gives 8.5 h, and minus 12 h gives -3.5 h, so local time reads
        // 7:00.
        long off = ((hour * H - System.currentTimeMillis() % DAY) % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) off, "T"));
    }

    static String text(Notification n, int id) {
        // Inflates the notification's custom RemoteViews into a throwaway parent so that the text
        // set on a view id can be read back.
        View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreZone() {
        // localTime changes the default zone for the whole JVM, so without this other tests would
        // see the changed zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void splashArmsSwitchedOnSlotsAndMorningAlarmPostsPrayerOnce() throws Exception {
        localTime(7);
        // With evening off, the splash arms only the other three slots.
        app.getSharedPreferences("prayer_prefs", 0).edit().putBoolean("evening_enabled", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(3, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm morning = alarms.getScheduledAlarms().stream()
                .filter(a -> "morning".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("alarm_id")))
                .findFirst().get();
        assertEquals(AlarmManager.INTERVAL_DAY, morning.interval);

        alarms.fireAlarm(morning);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(12489763);
        assertEquals("daily_verse_channel", n.getChannelId());
        assertEquals("☀️Morning Prayer☀️", text(n, R.id.notificationVerseHeader));
        assertEquals("Start your day with God.", text(n, R.id.notificationVerseBody));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VerseOfTheDay.class.getName(), tap.getComponent().getClassName());
        assertEquals("Good morning", tap.getStringExtra("greeting"));

        // Still armed for tomorrow; once per slot a day: the second alarm posts nothing.
        assertEquals(3, alarms.getScheduledAlarms().size());
        // Clearing first makes any new post visible; sending the same PendingIntent again on the
        // same day must post nothing.
        nm.cancelAll();
        morning.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void alarmAfterItsCutOffPostsNothing() {
        // 13:00 is past the morning cut-off, so nothing is posted and no flag is written to
        // notification_flags.
        localTime(13);
        new PrayersReceiverLocal().onReceive(app, new Intent().putExtra("alarm_id", "morning"));
        assertEquals(0, shadowOf(nm).size());
        assertTrue(app.getSharedPreferences("notification_flags", 0).getAll().isEmpty());
    }

    @Test
    public void notificationServicePostsPrayerInForegroundAndStops() {
        ServiceController<NotificationService> c = Robolectric.buildService(NotificationService.class,
                new Intent().putExtra("alarm_id", "night")).create().startCommand(0, 1);
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("Night Prayer", text(n, R.id.prayer_notification_title));
        assertEquals("Good night", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("greeting"));
        assertEquals(1, shadowOf(nm).size());
        // The service stops itself once the prayer is posted.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
