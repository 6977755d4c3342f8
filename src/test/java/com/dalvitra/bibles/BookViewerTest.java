package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import app.ui.BibleDatabaseHelper;
import com.dalvitra.bibles.newstyle.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookViewerTest {

    static BookViewer open(int reviewCount) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        app.getSharedPreferences("ReviewSharedPref", 0).edit().putInt("count_tracker", reviewCount).commit();
        Intent intent = new Intent(app, BookViewer.class).putExtra("bookName", "Romans")
                .putExtra("bookVersion", "kjv").putExtra("chapterNumber", "8");
        BookViewer viewer = Robolectric.buildActivity(BookViewer.class, intent).setup().get();
        for (int i = 0; i < 30 && (viewer.verseList.getAdapter() == null || viewer.settingsPrefs == null); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        return viewer;
    }

    @Test
    public void opensChapterFromExtrasAndLeaves() {
        BookViewer viewer = open(1);
        assertEquals("Romans 8", viewer.titleView.getText().toString());
        assertEquals(39, viewer.verseList.getAdapter().getItemCount());
        Cursor c = new BibleDatabaseHelper(viewer).getReadableDatabase().rawQuery("select book_version from history where book_and_chapter='Romans 8'", null);
        assertTrue(c.moveToFirst());
        assertEquals(2, viewer.settingsPrefs.getInt("count_tracker", 0));
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void thirtiethOpenAsksForReviewBeforeLeaving() {
        BookViewer viewer = open(30);
        assertEquals(0, viewer.settingsPrefs.getInt("count_tracker", 9));
        assertFalse(viewer.exitRequested);
        viewer.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 30 && !viewer.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        assertTrue(viewer.exitRequested);
        assertTrue(viewer.isFinishing());
    }
}
