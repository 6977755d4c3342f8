/*
 * Robolectric tests of the push message service. Each message type is fed straight to
 * onMessageReceived, and the posted notification's channel, text and tap intent are checked. The
 * second test checks that a new token is uploaded, together with the prayer switches, to the local
 * server from SettingsActivityTest. Notification text is read by inflating the custom view through
 * PrayersReceiverLocalTest.text.
 */
package com.dalvitra.bibles.receivers;

import static com.dalvitra.bibles.receivers.PrayersReceiverLocalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;
import com.dalvitra.bibles.newstyle.SettingsActivityTest;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import calmevik.CalmeVikStore;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Takes keys and values in alternating pairs, so msg("type", "evening") makes a message whose
     * data holds type=evening.
     */
    static RemoteMessage msg(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return new RemoteMessage(b);
    }

    @Test
    public void eachMessageTypePostsItsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Plan 1 is set unpaused and given a reminder row at 7:00 before its message arrives.
        CalmeVikStore store = new CalmeVikStore(app);
        store.setPaused(1, false);
        store.getWritableDatabase().execSQL("INSERT INTO plan_reminders (plan_id, hour, minute) VALUES (1, 7, 0)");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(msg("type", "plan_reminder", "plan_id", "1"));
        Notification plan = shadowOf(nm).getNotification(200001);
        assertNotNull(nm.getNotificationChannel(plan.getChannelId()));
        Intent tap = shadowOf(plan.contentIntent).getSavedIntent();
        assertEquals(PlanDetailActivity.class.getName(), tap.getComponent().getClassName());
        // The plan id arrives as the string "1" and is passed on as a long.
        assertEquals(1L, tap.getLongExtra("plan_id", 0));

        // The emoji is put in front of the title as given, so "✝ " and "Easter" make the title "✝
        // Easter".
        service.onMessageReceived(msg("type", "christian_event", "emoji", "✝ ", "title", "Easter", "event_key", "easter"));
        // Found by its channel, since this test does not fix its notification id.
        Notification event = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "christian_events_channel".equals(n.getChannelId())).findFirst().get();
        assertEquals("✝ Easter", event.extras.getString(Notification.EXTRA_TITLE));
        tap = shadowOf(event.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("easter", tap.getStringExtra("event_key"));

        service.onMessageReceived(msg("type", "evening", "title", "Peace", "body", "Psalm 4:8"));
        // Verse messages share one id, so each new one replaces the last; the header comes from
        // the type and the body from the body field.
        Notification verse = shadowOf(nm).getNotification(12489763);
        assertEquals("Evening Prayer", text(verse, R.id.notificationVerseHeader));
        assertEquals("Psalm 4:8", text(verse, R.id.notificationVerseBody));
        tap = shadowOf(verse.contentIntent).getSavedIntent();
        assertEquals(VerseOfTheDay.class.getName(), tap.getComponent().getClassName());
        assertEquals("Good evening", tap.getStringExtra("greeting"));

        // A type with no case of its own keeps the layout's header.
        service.onMessageReceived(msg("type", "weekly", "title", "Peace"));
        assertEquals("Verse of the Day", text(shadowOf(nm).getNotification(12489763), R.id.notificationVerseHeader));
    }

    @Test
    public void newTokenIsUploadedWithThePrayerSwitches() throws Exception {
        LinkedBlockingQueue<JSONObject> posts = SettingsActivityTest.tokenServer(app);
        // Morning is switched off first so the upload can be seen to carry the saved switch
        // values.
        app.getSharedPreferences("prayer_prefs", 0).edit().putBoolean("morning_enabled", false).commit();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The service is built from the next service intent the app has started and is run through
        // create and one start command; the upload follows from that.
        Robolectric.buildService(MyFirebaseMessagingService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        JSONObject sent = posts.poll(20, TimeUnit.SECONDS);
        assertEquals(token, sent.getString("token"));
        assertEquals(0, sent.getInt("morning"));
        // Switches that were never saved are sent as on.
        assertEquals(1, sent.getInt("night"));
    }
}
