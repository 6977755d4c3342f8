/*
 * Walks the topical Bible: searching the topic list, opening a topic in the viewer, copying and
 * sharing a section, and switching its version. A second test checks that a topical version that
 * is not available falls back to kjv without touching the main reader's version. Each test first
 * sets up SplashActivity before building the topic screens. waitFor polls conditions on adapters
 * that fill in later, and flat normalises spacing so text can be compared.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitra.bibles.newstyle.SplashActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.VerseSection;

@RunWith(RobolectricTestRunner.class)
public class TopicalBibleTest {

    @Test
    public void searchTopicOpenItsVersesPickVersionCopyAndShare() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShortTopicalBible topics = Robolectric.buildActivity(ShortTopicalBible.class).setup().get();
        waitFor(() -> topics.topicsAdapter != null);
        // The full list has 17 topics, and the query "etern" narrows it to the single "Eternal
        // Life".
        assertEquals(17, topics.topicsAdapter.getItemCount());
        topics.searchView.setQuery("etern", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, topics.topicsAdapter.getItemCount());
        topics.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableCard).performClick();
        // Clicking the card starts the viewer with a topicName extra. That same intent is then
        // used to build TopicalBibleViewer.
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals("Eternal Life", open.getStringExtra("topicName"));

        TopicalBibleViewer viewer = Robolectric.buildActivity(TopicalBibleViewer.class, open).setup().get();
        waitFor(() -> viewer.contentAdapter != null);
        // An ad slot, then the sections "Book ch:v" with their verses.
        assertNull(viewer.sectionsList.get(0));
        VerseSection john = (VerseSection) viewer.sectionsList.get(1);
        assertEquals("John 3:16", john.name);
        // Adapter position 1 is the same entry as sectionsList index 1, the John 3:16 section.
        View row = viewer.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(flat(((TextView) row.findViewById(R.id.topical_verses)).getText()).startsWith("16 For God so loved"));
        row.findViewById(R.id.topical_copy).performClick();
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        String clip = viewer.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard text puts the reference and the upper-cased version in parentheses before
        // the verse text.
        assertTrue(flat(clip).startsWith("John 3:16 (KJV) 16 For God so loved"));
        row.findViewById(R.id.topical_share).performClick();
        assertEquals("Share John 3:16", shadowOf(viewer).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));

        // The picker lists the installed versions; choosing one is kept and reloads the verses.
        assertEquals("KJV▼  ", viewer.versionButton.getText().toString());
        viewer.versionButton.performClick();
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.holder)).getChildAt(0);
        View niv = null;
        // Scanning starts at child 3 and keeps the last row whose second child is a TextView
        // starting with "NIV - ". If none matches, niv stays null and the click throws
        // NullPointerException.
        for (int i = 3; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(1) instanceof TextView
                    && ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString().startsWith("NIV - ")) niv = v;
        }
        niv.performClick();
        // The choice is stored under "version" in the "bookVersionTopical" preferences, and the
        // label changes at once. The adapter reload comes later, so the test waits for its
        // version.
        assertEquals("niv", viewer.getSharedPreferences("bookVersionTopical", 0).getString("version", null));
        assertEquals("NIV▼  ", viewer.versionButton.getText().toString());
        waitFor(() -> viewer.contentAdapter.version.equals("niv"));
    }

    @Test
    public void aVersionNoLongerInstalledFallsBackToKjvForTopicsOnly() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bookVersionTopical", 0).edit().putString("version", "web").commit();
        // The main reader's version is read before the viewer starts, so the check after setup
        // shows the fallback left it unchanged.
        String main = app.getSharedPreferences("bookVersion", 0).getString("version", null);
        // The verse loading waits until the screen has checked its version, as it does when the
        // loader thread starts after onResume.
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        // AsyncTask work is queued in loads instead of being run. The loads therefore run only at
        // forEach, after setup including onResume has reset "web" to "kjv".
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        TopicalBibleViewer viewer = Robolectric.buildActivity(TopicalBibleViewer.class,
                new Intent().putExtra("topicName", "Hope")).setup().get();
        assertEquals("kjv", viewer.getSharedPreferences("bookVersionTopical", 0).getString("version", null));
        assertEquals(main, viewer.getSharedPreferences("bookVersion", 0).getString("version", null));
        loads.forEach(Runnable::run);
        waitFor(() -> viewer.contentAdapter != null && viewer.contentAdapter.version.equals("kjv"));
    }

    static String flat(CharSequence text) {
        return text.toString().replaceAll("[\\s\u00a0]+", " ");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms sleep plus a main-looper idle, about three seconds. The
        // final assertTrue turns a timeout into a test failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
