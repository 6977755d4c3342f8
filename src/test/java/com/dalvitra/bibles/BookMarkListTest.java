/*
 * Robolectric tests cover the bookmark list. Two bookmarks are stored through BibleDatabaseHelper
 * and the KJV flag for John 3:16 is set, then the screen is checked for order, row contents,
 * search, share, copy, delete with confirmation, and tapping a row to open it. await polls a
 * condition while idling the looper, row lays the list out and returns one item view, and flag
 * reads isBookMarked straight from bible_kjv so the test can see deletion clear it. The second
 * test opens the screen with nothing stored and expects the empty view and icon.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BibleDatabaseHelper;
import com.dalvitra.bibles.newstyle.SplashActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import store.ReadingTargetStore;

@RunWith(RobolectricTestRunner.class)
public class BookMarkListTest {

    /**
     * Polls up to 500 times every 10 ms, about 5 seconds, then asserts, so a timeout fails with
     * the condition still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Flag 0 opens the database read-write; try-with-resources closes the cursor, then finally
     * closes the database.
     */
    static int flag(Application app) {
        SQLiteDatabase kjv = SQLiteDatabase.openDatabase(app.getDatabasePath("bible_kjv").getPath(), null, 0);
        try (android.database.Cursor c = kjv.rawQuery("SELECT isBookMarked FROM bible WHERE book=43 AND chapter=3 AND verse=16", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            kjv.close();
        }
    }

    @Test
    public void listsSearchesOpensSharesCopiesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        BibleDatabaseHelper info = new BibleDatabaseHelper(app);
        // Arguments run reference, text, book, chapter, verse, book name and version; John is
        // stored second, so it is the newest and shows first.
        info.insertBookmarkAndSync("Genesis 1:1", "In the beginning", "1", "1", "1", "Genesis", "kjv");
        info.insertBookmarkAndSync("John 3:16", "For God so loved", "43", "3", "16", "John", "niv");
        // The KJV flag is set by hand so that deleting the bookmark can be seen resetting it to 0.
        SQLiteDatabase.openDatabase(app.getDatabasePath("bible_kjv").getPath(), null, 0)
                .execSQL("UPDATE bible SET isBookMarked=1 WHERE book=43 AND chapter=3 AND verse=16");

        BookMarkList screen = Robolectric.buildActivity(BookMarkList.class).setup().get();
        await(() -> screen.bookmarksAdapter != null);
        // Newest first: reference, verse, version, time ago.
        View first = row(screen.recyclerView, 0);
        assertEquals("John 3:16", ((TextView) first.findViewById(R.id.note_verse_numbers)).getText().toString());
        assertEquals("For God so loved", ((TextView) first.findViewById(R.id.note_verse_text)).getText().toString());
        assertEquals("NIV", ((TextView) first.findViewById(R.id.text_version)).getText().toString());
        assertEquals("Just now", ((TextView) first.findViewById(R.id.note_time)).getText().toString());
        assertEquals(View.GONE, screen.emptyView.getVisibility());

        SearchView search = screen.findViewById(R.id.bookmark_list_search);
        search.setQuery("gen", false);
        // "gen" matches only Genesis 1:1; filtering is asynchronous, so await waits for the count
        // and then for the full list to return.
        await(() -> screen.bookmarksAdapter.getItemCount() == 1);
        search.setQuery("", false);
        await(() -> screen.bookmarksAdapter.getItemCount() == 2);

        // Share opens a chooser; copy fills the clipboard.
        row(screen.recyclerView, 0).findViewById(R.id.note_highlight_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text starts with the reference, two spaces, the upper-cased version in
        // brackets, a blank line and the verse.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("John 3:16  (NIV) \n\nFor God so loved"));
        row(screen.recyclerView, 0).findViewById(R.id.note_share_button).performClick();
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().startsWith("John 3:16"));

        // Delete asks first, then the row and the bible databases' flag go.
        row(screen.recyclerView, 0).findViewById(R.id.note_menu_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting happens only after the positive button is pressed; then the toast, the row
        // count, the KJV flag and the bookmark table all reflect the removal.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("John 3:16 removed from bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.bookmarksAdapter.getItemCount());
        assertEquals(0, flag(app));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "bookmark"));

        // Tap: the verse goes to the reader and the screen closes.
        row(screen.recyclerView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Genesis", ReadingTargetStore.getInstance().liveData.getValue().bookName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noBookmarksShowsTheEmptyState() throws Exception {
        // Nothing is inserted in this test, so the loaded list is empty.
        BookMarkList screen = Robolectric.buildActivity(BookMarkList.class).setup().get();
        await(() -> screen.bookmarksAdapter != null);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(View.VISIBLE, screen.emptyIcon.getVisibility());
    }
}
