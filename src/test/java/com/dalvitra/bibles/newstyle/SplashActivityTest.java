/*
 * Robolectric test of the first launch. The launcher intent resolves to the splash, which shows
 * the date and a message, installs defaults and bundled files, arms the prayer alarms and, after a
 * delay, hands over to the main screen.
 */
package com.dalvitra.bibles.newstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashCopiesBundledFilesAndHandsOverToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The date label uses the device locale, with the full weekday name, a short month and the
        // day of the month.
        assertEquals(new SimpleDateFormat("EEEE, MMM d", Locale.getDefault()).format(new Date()),
                splash.dateText.getText().toString());
        assertFalse(splash.messageText.getText().toString().isEmpty());

        // First-start defaults and the bundled files.
        assertEquals("1", app.getSharedPreferences("def", 0).getString("default", "0"));
        assertTrue(app.getSharedPreferences("bookVersion", 0).contains("version"));
        assertTrue(new File(app.getFilesDir(), "bibleconfig/bibles_default.json").exists());
        assertTrue(app.getDatabasePath("bible_kjv").exists());

        // The four prayer alarms are armed.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());

        // After its delay the splash starts the main screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        // Reads the intent the splash started without launching it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
