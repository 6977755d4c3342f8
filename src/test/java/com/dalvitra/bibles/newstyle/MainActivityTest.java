/*
 * Robolectric tests of the main screen: bottom navigation moving the pager, static flags and the
 * open_section extra choosing the first screen, and two prompts driven by open counters in shared
 * preferences. Each start() call counts as one app open. The prompt tests seed a counter so that a
 * chosen open is the one that shows a dialog, then read that dialog through
 * ShadowDialog.getLatestDialog().
 */
package com.dalvitra.bibles.newstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idling after setup lets work posted during opening, such as page changes and dialogs, run
     * before the caller looks.
     */
    static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void bottomNavigationSwitchesPagesAndShowsToday() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = start(null);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        assertEquals("Today", nav.getMenu().findItem(R.id.nav_today).getTitle().toString());
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The Today icon follows the day of the month, so on the 7th the name looked up is ic_7;
        // the menu item's icon must have been created from that resource.
        int icon = main.getResources().getIdentifier("ic_" + day, "drawable", main.getPackageName());
        assertEquals(icon, shadowOf(nav.getMenu().findItem(R.id.nav_today).getIcon()).getCreatedFromResId());
        assertEquals(0, main.viewPager.getCurrentItem());
        int[] ids = {R.id.nav_read, R.id.nav_teachings, R.id.nav_pray, R.id.nav_today};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < ids.length; i++) {
            nav.setSelectedItemId(ids[i]);
            assertEquals(pages[i], main.viewPager.getCurrentItem());
        }
    }

    @Test
    public void pendingFlagsAndOpenSectionPickTheScreen() {
        // pendingSection is used once: the next start opens that page and resets the flag to -1.
        MainActivity.pendingSection = 3;
        assertEquals(3, start(null).viewPager.getCurrentItem());
        assertEquals(-1, MainActivity.pendingSection);
        MainActivity.pendingRead = true;
        assertEquals(1, start(null).viewPager.getCurrentItem());
        // "read" opens the same page as pendingRead, while "quiz" and "pray" start other
        // activities from the main screen.
        assertEquals(1, start(new Intent().putExtra("open_section", "read")).viewPager.getCurrentItem());
        Intent quiz = shadowOf(start(new Intent().putExtra("open_section", "quiz"))).getNextStartedActivity();
        assertEquals(com.dalvitra.bibles.myquiz.MainActivity.class.getName(), quiz.getComponent().getClassName());
        Intent pray = shadowOf(start(new Intent().putExtra("open_section", "pray"))).getNextStartedActivity();
        assertEquals(VerseOfTheDay.class.getName(), pray.getComponent().getClassName());
        assertTrue(pray.getBooleanExtra("isFromToday", false));
    }

    @Test
    public void notificationPromptFromTheSixthOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // With the count at 4, the next open shows nothing and the one after it, the sixth, shows
        // the prompt; the later opens below show it again.
        app.getSharedPreferences("app_open_counter", 0).edit().putInt("open_count", 4).commit();
        start(null);
        assertEquals(null, ShadowDialog.getLatestDialog());
        start(null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btnNoThanks).performClick();
        assertFalse(prompt.isShowing());

        // Allow: asks again while the system still offers the request, otherwise the settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity main = start(null);
        // first is whatever request this open already made, possibly none; Allow must issue a new
        // request for assertNotSame to pass.
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        main = start(null);
        // Dropped so that the next intent read is the one Allow starts.
        shadowOf(main).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void ratingPromptOnEverySixthQualifyingOpenAfterElevenChapterReads() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Each open followed by a switch to Read adds one to the read count in bible_dashboard, so
        // eleven rounds give 11.
        for (int i = 0; i < 11; i++) {
            start(null).bottomNav.setSelectedItemId(R.id.nav_read);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(11, app.getSharedPreferences("bible_dashboard", 0).getInt("read", 0));
        // Trace: seeded at 4, the next open raises the tracker to 5 with no rating dialog, and the
        // open after that shows the dialog. Seeding 5 again makes the next open show it once more.
        app.getSharedPreferences("shareApp", 0).edit().putInt("count_tracker", 4).commit();
        start(null);
        assertEquals(5, app.getSharedPreferences("shareApp", 0).getInt("count_tracker", 0));
        start(null);
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btnPostpone).performClick();
        assertFalse(rating.isShowing());
        assertFalse(app.getSharedPreferences("rated", 0).getBoolean("isAppRated", false));

        app.getSharedPreferences("shareApp", 0).edit().putInt("count_tracker", 5).commit();
        MainActivity main = start(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        // Rate opens this package's store page through a market: URI and records the app as rated.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(app.getSharedPreferences("rated", 0).getBoolean("isAppRated", false));
    }
}
