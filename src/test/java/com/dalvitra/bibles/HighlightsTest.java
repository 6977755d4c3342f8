/*
 * Tests the highlights screen on rows inserted straight into the highlights table. It checks
 * newest-first date grouping, the sort toggle saved in HighlightsPrefs, search, the row popup
 * menu's share and delete, opening a verse through ReadingTargetStore, and clear-all with its
 * confirmation. highlight builds one row and menu opens a row's popup and picks an item. Waiting
 * and row lookup come from BookMarkListTest.
 */
package com.dalvitra.bibles;

import static com.dalvitra.bibles.BookMarkListTest.await;
import static com.dalvitra.bibles.BookMarkListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ui.BibleDatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import store.ReadingTargetStore;

@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {

    /**
     * The key is book#1#verse, the chapter is always 1, the color is "3", and the verse text is
     * "<name> text <verse>". For example, ("43", "John", "3") gives "43#1#3" and "John text 3".
     * inserted_time is stored as a millisecond string, which drives both ordering and date
     * grouping.
     */
    static void highlight(BibleDatabaseHelper info, String book, String name, String verse, long time) {
        ContentValues v = new ContentValues();
        v.put("book_and_chapter_and_verse", book + "#1#" + verse);
        v.put("book", book);
        v.put("chapter", "1");
        v.put("verseNumber", verse);
        v.put("bookName", name);
        v.put("book_version", "kjv");
        v.put("color", "3");
        v.put("verse_text", name + " text " + verse);
        v.put("inserted_time", String.valueOf(time));
        v.put("chapter_count", "50");
        info.getWritableDatabase().insert("highlights", null, v);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the anchor shows the popup. Its content is read as a ListView from the latest popup
     * window, and the item at the given position is clicked. The main looper is idled so the
     * action's effects land before asserts.
     */
    static void menu(View anchor, int position) {
        anchor.performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsSortsSearchesOpensSharesDeletesAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BibleDatabaseHelper info = new BibleDatabaseHelper(app);
        long now = System.currentTimeMillis();
        // The rows are timed three days, two seconds and one second ago, which gives two date
        // groups with John as the newest.
        highlight(info, "1", "Genesis", "1", now - 3 * 86400000L);
        highlight(info, "1", "Genesis", "2", now - 2000);
        highlight(info, "43", "John", "3", now - 1000);

        Highlights screen = Robolectric.buildActivity(Highlights.class).setup().get();
        await(() -> screen.highlightsAdapter != null);
        // Newest first, grouped by date: only the first row of a day carries the date.
        assertEquals("John 1:3", text(row(screen.recyclerView, 0), R.id.highlight_title));
        // In this row, the subtitle holds the day label and the date view holds the verse text.
        assertEquals("Today", text(row(screen.recyclerView, 0), R.id.highlight_subtitle));
        assertEquals("John text 3", text(row(screen.recyclerView, 0), R.id.highlight_date));
        // Row 1 is also from today, so its label is hidden. Row 2 is from three days earlier and
        // starts a new group.
        assertEquals(View.GONE, row(screen.recyclerView, 1).findViewById(R.id.highlight_subtitle).getVisibility());
        assertEquals(View.VISIBLE, row(screen.recyclerView, 2).findViewById(R.id.highlight_subtitle).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_sort);
        assertEquals("Oldest to newest", ShadowToast.getTextOfLatestToast());
        // The toggle is persisted as false under highlights_order, and the list reloads with the
        // oldest row, Genesis verse 1, first.
        assertFalse(app.getSharedPreferences("HighlightsPrefs", 0).getBoolean("highlights_order", true));
        await(() -> "1".equals(((com.dalvitra.bibles.data.HighLightsPojo) screen.highlightsAdapter.items.get(0)).getVerseNumber()));

        Toolbar toolbar = screen.findViewById(R.id.highlights_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_highlights).getActionView();
        // The lower-case query still matches the John row.
        search.setQuery("john", false);
        await(() -> screen.highlightsAdapter.getItemCount() == 1);

        // Row menu: share, delete; then view opens the verse.
        menu(row(screen.recyclerView, 0).findViewById(R.id.highlight_icon), 1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The shared text starts with the reference, then the upper-case version in parentheses,
        // separated by two spaces.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("John 1:3  (KJV) "));
        // Item 2 deletes, so the table drops from three rows to two.
        menu(row(screen.recyclerView, 0).findViewById(R.id.highlight_icon), 2);
        assertEquals("John 1:3 removed from highlights", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "highlights"));
        search.setQuery("", false);
        // Clearing the query brings back the two Genesis rows, still oldest first.
        await(() -> screen.highlightsAdapter.getItemCount() == 2);

        // In oldest-first order, row 1 is Genesis 1:2, so opening it must set the reading target
        // to verse 2.
        row(screen.recyclerView, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ReadingTargetStore.getInstance().liveData.getValue().verse);

        // Clear all asks first, then empties the table and shows the empty state.
        shadowOf(screen).clickMenuItem(R.id.action_clear_highlights);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All highlights deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "highlights"));
        // Once the table is empty, the empty view is shown instead of the list.
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }
}
