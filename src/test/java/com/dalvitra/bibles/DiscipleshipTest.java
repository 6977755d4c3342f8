/*
 * Tests the discipleship lessons end to end: the teachings tab of the main screen with search,
 * opening a lesson in the viewer, paging, marking it read and sharing, then the read mark showing
 * in the list and the viewer. A second test seeds a read mark in the discipleship table and checks
 * the standalone list and the extras of a filtered tap. lesson loads the expected text from
 * assets, text reads a TextView, and swipe sends a synthetic horizontal drag. Waiting relies on
 * TopicalBibleTest.waitFor.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitra.bibles.data.DiscipleshipPojo;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.BibleDatabaseHelper;
import app.ui2.TeachingsFragment;

@RunWith(RobolectricTestRunner.class)
public class DiscipleshipTest {

    @Test
    public void teachingsTabSearchOpenLessonPageSwipeMarkReadAndShare() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        main.bottomNav.setSelectedItemId(R.id.nav_teachings);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is looked up by the "f" plus current position tag it is stored under
        // in the fragment manager.
        TeachingsFragment tab = (TeachingsFragment) main.getSupportFragmentManager().findFragmentByTag("f" + main.viewPager.getCurrentItem());
        TopicalBibleTest.waitFor(() -> tab.adapter != null);
        assertEquals(5, tab.adapter.getItemCount());
        // The fourth lesson starts out unread, and it is the one marked read later.
        assertFalse(((DiscipleshipPojo) tab.adapter.items.get(3)).getIs_read());

        // The tab's toolbar shows the search; "lo" leaves Love, the last lesson.
        Toolbar toolbar = tab.getView().findViewById(R.id.teachings_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_teachings).getActionView();
        search.setQuery("lo", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab.adapter.getItemCount());
        // Taps the card of the only row left after filtering.
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        DiscipleshipViewer viewer = Robolectric.buildActivity(DiscipleshipViewer.class, open).setup().get();
        // Waits until the viewer has loaded both the lesson name and its description, so the text
        // checks that follow do not race the loading.
        TopicalBibleTest.waitFor(() -> "Love".equals(viewer.discipleshipName) && viewer.description != null);
        assertEquals(lesson("Love"), text(viewer, R.id.lesson_text));
        // Love is the last lesson, so "next" only shows a toast and does not move.
        viewer.nextLayout.performClick();
        assertEquals("The End", ShadowToast.getTextOfLatestToast());
        // A rightward drag from x=100 to x=500 moves back to the previous lesson, Faith.
        swipe(viewer.findViewById(R.id.lesson_scroll), 100, 500);
        TopicalBibleTest.waitFor(() -> "Faith".equals(viewer.discipleshipName));
        assertEquals(lesson("Faith"), text(viewer, R.id.lesson_text));
        assertEquals("Faith", text(viewer, R.id.lesson_title));

        Button mark = viewer.findViewById(R.id.mark_read_button);
        mark.performClick();
        // Clicking shows "Completed" and disables the button, so a lesson cannot be marked twice.
        assertEquals("Completed", mark.getText().toString());
        assertFalse(mark.isEnabled());
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, and the real share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Faith\n\n" + lesson("Faith")));

        // Kept: the list marks it when the tab comes back, and the lesson opens as completed.
        app.pause().stop().restart().start().resume();
        TopicalBibleTest.waitFor(() -> tab.adapter.items.size() == 5 && ((DiscipleshipPojo) tab.adapter.items.get(3)).getIs_read());
        DiscipleshipViewer again = Robolectric.buildActivity(DiscipleshipViewer.class,
                new Intent().putExtra("discipleshipName", "Faith").putExtra("discipleshipIndex", 3)).setup().get();
        // The label set when a completed lesson opens has a trailing space, unlike the one set by
        // the click above, so both exact strings are pinned.
        assertEquals("Completed ", ((Button) again.findViewById(R.id.mark_read_button)).getText().toString());
    }

    static String lesson(String name) throws Exception {
        // The "\A" delimiter makes the Scanner return the whole asset as one token. Trimming
        // matches the text the viewer displays.
        String text = new Scanner(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(name + ".txt")).useDelimiter("\\A").next();
        return text.trim();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends down at fromX, then four moves at quarter steps 10 ms apart, then up at toX after 40
     * ms, all at y=300 with the same down time. For 100 to 500 the moves pass through 200, 300,
     * 400 and 500.
     */
    static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 300, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void lessonListShowsStoredReadMarksAndAFilteredTapOpensThatLesson() throws Exception {
        // Writes a read mark for Prayer straight into the table before the list opens, so the list
        // must pick it up from storage.
        new BibleDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO discipleship (discipleship_name, is_read, inserted_time) VALUES ('Prayer', 1, '0')");
        DiscipleshipList list = Robolectric.buildActivity(DiscipleshipList.class).setup().get();
        TopicalBibleTest.waitFor(() -> list.adapter != null);
        // Prayer sits at index 1 and shows as read, while index 0 stays unread.
        assertTrue(((DiscipleshipPojo) list.adapter.items.get(1)).getIs_read());
        assertFalse(((DiscipleshipPojo) list.adapter.items.get(0)).getIs_read());
        ((SearchView) list.findViewById(R.id.discipleship_list_search)).setQuery("bible", false);
        shadowOf(Looper.getMainLooper()).idle();
        // After the "bible" filter, "Reading the Bible" is the first row.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableCard).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("Reading the Bible", open.getStringExtra("discipleshipName"));
        // The intent carries two different indexes, 2 and 4, and both are pinned.
        assertEquals(2, open.getIntExtra("discipleshipIndex", -1));
        assertEquals(4, open.getIntExtra("discipleshipListIndex", -1));
    }
}
