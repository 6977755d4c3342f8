/*
 * Seeds three history rows through BibleDatabaseHelper and backdates two of them by rewriting
 * inserted_time in SQL. It then checks that the history screen groups rows under day headers, pins
 * the header where the first row sits, filters by search, deletes only after confirmation, and
 * reopens a chapter in the reader.
 */
package com.dalvitra.bibles;

import static com.dalvitra.bibles.BookMarkListTest.await;
import static com.dalvitra.bibles.BookMarkListTest.row;
import static com.dalvitra.bibles.HighlightsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ui.BibleDatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import store.ReadingTargetStore;

@RunWith(RobolectricTestRunner.class)
public class VerseHistoryTest {

    @Test
    public void groupsByDaySearchesDeletesAndReopensAChapter() throws Exception {
        BibleDatabaseHelper info = new BibleDatabaseHelper(RuntimeEnvironment.getApplication());
        info.insertHistory("Exodus", "2", "kjv", "40");
        info.insertHistory("Genesis", "5", "kjv", "50");
        info.insertHistory("John", "3", "kjv", "21");
        SQLiteDatabase db = info.getWritableDatabase();
        // day is 86,400,000 ms. Genesis is set 25 hours back and Exodus 73 hours back, while John
        // keeps its insert time. The expected labels are "Yesterday" and "3 days ago".
        long day = 86400000L, now = System.currentTimeMillis();
        db.execSQL("UPDATE history SET inserted_time=? WHERE book='Genesis'", new Object[]{now - day - 3600000});
        db.execSQL("UPDATE history SET inserted_time=? WHERE book='Exodus'", new Object[]{now - 3 * day - 3600000});

        VerseHistory screen = Robolectric.buildActivity(VerseHistory.class).setup().get();
        await(() -> screen.historyAdapter != null);
        // Headers and entries alternate with the newest first. Even positions are headers read
        // from labelHeader, and odd positions are entries read from title.
        String[] shown = {"Today", "John 3", "Yesterday", "Genesis 5", "3 days ago", "Exodus 2"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(row(screen.recyclerView, i), i % 2 == 0 ? R.id.labelHeader : R.id.title));
        }
        // John was inserted moments ago, so its time label reads "Just now".
        assertEquals("Opened Just now", text(row(screen.recyclerView, 1), R.id.labelTime));
        // The pinned day header is drawn where the first header row sits, below the list's top padding.
        java.util.List<Float> moves = new java.util.ArrayList<>();
        // The bitmap is only a drawing target. Overriding translate records every vertical move,
        // and the first one is where the decoration moves the pinned header before drawing it.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moves.add(dy);
                super.translate(dx, dy);
            }
        };
        // onDrawOver is called directly with a new, empty RecyclerView.State instead of through a
        // draw pass.
        screen.recyclerView.getItemDecorationAt(0).onDrawOver(canvas, screen.recyclerView, new androidx.recyclerview.widget.RecyclerView.State());
        assertEquals(row(screen.recyclerView, 0).getTop(), moves.get(0), 0);
        // With positive top padding, row 0's top is not 0, so the equality above shows the header
        // follows the row and not the list's edge.
        assertTrue(screen.recyclerView.getPaddingTop() > 0);

        Toolbar toolbar = screen.findViewById(R.id.history_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("exo", false);
        // Only Exodus matches "exo", so the filtered list holds a single item.
        await(() -> screen.historyAdapter.getItemCount() == 1);

        // Delete asks first; the row stays gone after the search is cleared.
        row(screen.recyclerView, 0).findViewById(R.id.toggleBookmark).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog removes the row from the table, leaving 2 of the 3 rows.
        assertEquals(2, DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "history"));
        search.setQuery("", false);
        // With the search cleared the list holds 5 items, and position 3 still holds Genesis 5 as
        // in the first listing.
        await(() -> screen.historyAdapter.getItemCount() == 5);

        // A tap opens that chapter again in the reader and closes the screen.
        row(screen.recyclerView, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Genesis", ReadingTargetStore.getInstance().liveData.getValue().bookName);
        // The chapter arrives as the number 5, although it was stored as the string "5".
        assertEquals(5, ReadingTargetStore.getInstance().liveData.getValue().chapter);
        assertTrue(screen.isFinishing());
    }
}
