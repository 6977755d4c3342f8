/*
 * Robolectric tests of the prayer reminder settings. They check that the switch state is saved,
 * that the matching alarm is armed or cancelled, and that the token and switches are posted to a
 * server. Here that server is a local HTTP server whose address is written into the base URL
 * setting. Uploads arrive asynchronously, so the tests wait on the queue the server fills rather
 * than on the main looper.
 */
package com.dalvitra.bibles.newstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Serves POST /token at the base URL setting; each body lands in the queue. */
    public static LinkedBlockingQueue<JSONObject> tokenServer(Application app) throws Exception {
        LinkedBlockingQueue<JSONObject> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below; the second 0 keeps
        // the default connection backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", x -> {
            try {
                // A body that is not valid JSON is dropped here but is still answered with 200, so
                // the sender sees success either way.
                posts.add(new JSONObject(new String(x.getRequestBody().readAllBytes(), "UTF-8")));
            } catch (Exception ignored) {
            }
            // A length of -1 sends the status with no response body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        // Points the app's uploads at this server.
        app.getSharedPreferences("server_prefs", 0).edit()
                .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return posts;
    }

    @Test
    public void switchSavesArmsOrCancelsAndUploadsToServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkedBlockingQueue<JSONObject> posts = tokenServer(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.eveningSwitch.isChecked());
        // Creating the screen already uploads once. poll waits up to 20 seconds and gives null on
        // timeout, which would make the next line throw.
        JSONObject sent = posts.poll(20, TimeUnit.SECONDS);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), sent.getString("token"));
        assertEquals(TimeZone.getDefault().getID(), sent.getString("timezone"));
        assertEquals(1, sent.getInt("evening"));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // With every switch on there is one alarm per prayer slot, four in all.
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());

        settings.eveningSwitch.performClick();
        // Turning evening off saves the flag, leaves three alarms and sends a new upload in which
        // only evening changed.
        assertFalse(app.getSharedPreferences("prayer_prefs", 0).getBoolean("evening_enabled", true));
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        sent = posts.poll(20, TimeUnit.SECONDS);
        assertEquals(0, sent.getInt("evening"));
        assertEquals(1, sent.getInt("night"));

        settings.backButton.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aSwitchedOffReminderStaysOffWhenTheAppStartsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkedBlockingQueue<JSONObject> posts = tokenServer(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.eveningSwitch.performClick();
        // Drains the upload made on opening and the one made by the switch, so the next poll reads
        // only what follows.
        posts.poll(20, TimeUnit.SECONDS);
        posts.poll(20, TimeUnit.SECONDS);

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(3, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A granted answer to request code 100 makes the main screen upload again; it must send
        // the saved evening value, 0, and leave the preference off.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posts.poll(20, TimeUnit.SECONDS).getInt("evening"));
        assertFalse(app.getSharedPreferences("prayer_prefs", 0).getBoolean("evening_enabled", true));
    }
}
