/*
 * Robolectric tests cover the More page, pager page 3, reached by selecting the nav_pray
 * bottom-navigation item. Row 0 of its list holds a nested grid of cards, and later rows are list
 * entries. cards digs the card grid out of row 0 and lays both lists out, and next turns the next
 * started intent into a class name or an action with its data, so each click is checked as a
 * string. One test switches to night mode through a card and expects the activity to be recreated
 * on the same tab; forgetActivities and dayAgain keep that global AppCompat state from leaking
 * into other tests.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.About;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SettingsActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Returns the same list so calls can chain, and measuring it first makes holders exist for the
     * first rows.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static RecyclerView cards(MainActivity main) {
        // "f3" exists only after the nav_pray item has been selected and the looper idled.
        MoreFragment more = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        RecyclerView rows = laidOut(more.getView().findViewById(R.id.more_recycler));
        // Row 0 is a GridItemHolder whose own RecyclerView holds the cards, so it needs its own
        // layout pass too.
        return laidOut(((GridItemHolder) rows.findViewHolderForAdapterPosition(0)).recyclerView);
    }

    static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Explicit intents give their class name; implicit ones give action and data, e.g. a
        // chooser with no data becomes "android.intent.action.CHOOSER null", because concatenating
        // a null data string writes null.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void cardsAndRowsOpenTheirScreens() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_pray);
        shadowOf(Looper.getMainLooper()).idle();
        // Cards 0 to 4 start these screens in this order.
        Class<?>[] screens = {Highlights.class, NotesList.class, BookMarkList.class, VerseHistory.class,
                com.dalvitra.bibles.downloader.MainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            cards(main).findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        // More Versions opens its list on a plain start: the app initialises WorkManager itself.
        cards(main).findViewHolderForAdapterPosition(4).itemView.performClick();
        // Building the downloader activity from the started intent proves it sets up and shows its
        // title.
        android.widget.TextView title = Robolectric.buildActivity(com.dalvitra.bibles.downloader.MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.toolbar_title);
        assertEquals("Bible Translations", title.getText().toString());
        RecyclerView rows = ((MoreFragment) main.getSupportFragmentManager().findFragmentByTag("f3")).getView().findViewById(R.id.more_recycler);
        String[] opened = {Intent.ACTION_VIEW + " https://www.facebook.com/profile.php?id=100000000000000",
                Intent.ACTION_CHOOSER + " null", Intent.ACTION_VIEW + " market://details?id=" + main.getPackageName(),
                About.class.getName(), Intent.ACTION_VIEW + " https://apps.example/privacy-policy.html",
                SettingsActivity.class.getName()};
        // List rows follow the card grid, so row i+1 is paired with opened[i].
        for (int i = 0; i < opened.length; i++) {
            laidOut(rows).findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            assertEquals(opened[i], next(main));
        }
    }

    // AppCompatDelegate's night mode and its set of live activities outlast a test: forget the activities
    // of earlier tests before a switch (else it recreates them too) and give later tests the day mode back.
    public static void forgetActivities() throws Exception {
        // The private static field is read by reflection; if the AppCompat in use lacks that name,
        // getDeclaredField throws NoSuchFieldException and the test errors.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void dayAgain() throws Exception {
        forgetActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void dayNightCardSwitchesThemeAndComesBackToMore() throws Exception {
        // Cleared before building so the mode switch recreates only the activity of this test.
        forgetActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        ((BottomNavigationView) before.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_pray);
        shadowOf(Looper.getMainLooper()).idle();
        // Card 5 is the theme card; its label names the mode it switches to, Night mode while in
        // day mode.
        assertEquals("Night mode", ((CardItemHolder) cards(before).findViewHolderForAdapterPosition(5)).label.getText().toString());
        cards(before).findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch the controller holds the recreated activity, so main is a new object
        // with a night uiMode.
        MainActivity main = controller.get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(main != before && (main.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES);
        // The recreated activity must come back on the More tab rather than on page 0.
        assertEquals(R.id.nav_pray, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertEquals("Day mode", ((CardItemHolder) cards(main).findViewHolderForAdapterPosition(5)).label.getText().toString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities(true), startActivity fails when no installed activity matches. Only
        // a browser that takes https VIEW intents is registered, so the market intent finds no
        // handler and the rate row must fall back to its https page.
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("web", "Browser"));
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("web", "Browser"), web);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_pray);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((MoreFragment) main.getSupportFragmentManager().findFragmentByTag("f3")).getView().findViewById(R.id.more_recycler);
        // Row 3 is the rate row, the same one paired with the market link in the test above.
        laidOut(rows).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + main.getPackageName(), next(main));
    }
}
