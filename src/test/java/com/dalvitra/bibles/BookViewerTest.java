/*
 * Robolectric tests cover the chapter reader BookViewer, which open starts on Romans 8 in KJV.
 * open also seeds count_tracker and waits for the verse adapter and the preferences to exist. The
 * tests cover the saved scroll position and history, page turns and their limits, main and
 * parallel versions, font size and style, in-chapter search, night mode, reading aloud with its
 * settings sheet, and long-press verse actions that copy, bookmark, highlight, share and add
 * notes. query reads one value from the helper's database or a named bible database so the tests
 * can see what an action wrote. controller keeps the last built activity so it can be destroyed.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static app.ui2.BibleFragmentTest.idle;
import static app.ui2.BibleFragmentTest.lay;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BibleDatabaseHelper;
import app.ui.VerseViewHolder;
import com.dalvitra.bibles.newstyle.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookViewerTest {

    /**
     * Set by every open call; the voice test destroys the activity through it to check that both
     * speech engines shut down.
     */
    static org.robolectric.android.controller.ActivityController<BookViewer> controller;

    /**
     * The value goes into count_tracker before the activity starts; one open turns 1 into 2, and
     * 30 resets it to 0 and holds back the exit when back is pressed.
     */
    static BookViewer open(int reviewCount) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        app.getSharedPreferences("ReviewSharedPref", 0).edit().putInt("count_tracker", reviewCount).commit();
        Intent intent = new Intent(app, BookViewer.class).putExtra("bookName", "Romans")
                .putExtra("bookVersion", "kjv").putExtra("chapterNumber", "8");
        controller = Robolectric.buildActivity(BookViewer.class, intent).setup();
        BookViewer viewer = controller.get();
        // Loading ends on another thread, so this idles and sleeps up to 30 times at 100 ms until
        // the adapter and the preferences are set.
        for (int i = 0; i < 30 && (viewer.verseList.getAdapter() == null || viewer.reviewPrefs == null); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        return viewer;
    }

    @Test
    public void opensChapterFromExtrasAndLeaves() {
        // The position stored under Romans8 (5) must be the first visible item once the list is
        // laid out.
        RuntimeEnvironment.getApplication().getSharedPreferences("lastPosition", 0).edit().putInt("Romans8", 5).commit();
        BookViewer viewer = open(1);
        assertEquals("Romans 8", viewer.titleView.getText().toString());
        assertEquals(39, viewer.verseList.getAdapter().getItemCount());
        lay(viewer.verseList);
        assertEquals(5, ((LinearLayoutManager) viewer.verseList.getLayoutManager()).findFirstVisibleItemPosition());
        // Scrolling stores the new first visible position under the same key.
        viewer.verseList.scrollBy(0, 1000);
        int first = ((LinearLayoutManager) viewer.verseList.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 5 && first == viewer.lastPositionPrefs.getInt("Romans8", 0));
        // Opening a chapter writes a history row for Romans 8.
        Cursor c = new BibleDatabaseHelper(viewer).getReadableDatabase().rawQuery("select book_version from history where book_and_chapter='Romans 8'", null);
        assertTrue(c.moveToFirst());
        assertEquals(2, viewer.reviewPrefs.getInt("count_tracker", 0));
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void thirtiethOpenAsksForReviewBeforeLeaving() {
        // At 30 the counter restarts at 0; back first sets exitRequested, and the activity
        // finishes only after posted work runs, hence the idle loop.
        BookViewer viewer = open(30);
        assertEquals(0, viewer.reviewPrefs.getInt("count_tracker", 9));
        assertFalse(viewer.exitRequested);
        viewer.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 30 && !viewer.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        assertTrue(viewer.exitRequested);
        assertTrue(viewer.isFinishing());
    }

    /**
     * With db null the helper's database is read; otherwise the named bible database is opened
     * read-write by path. Returns the first column of the first row, or null when no row matches.
     */
    static String query(Context c, String db, String sql) {
        Cursor cursor = db == null ? new BibleDatabaseHelper(c).getReadableDatabase().rawQuery(sql, null)
                : SQLiteDatabase.openDatabase(c.getDatabasePath(db).getPath(), null, 0).rawQuery(sql, null);
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    /**
     * The ScrollView in the version dialog holds one LinearLayout whose children are the rows.
     */
    static LinearLayout rows(android.app.Dialog sheet, int scrollId) {
        return (LinearLayout) ((ScrollView) sheet.findViewById(scrollId)).getChildAt(0);
    }

    /**
     * Lays the list out first so the holder at position exists.
     */
    static VerseViewHolder row(BookViewer viewer, int position) {
        lay(viewer.verseList);
        return (VerseViewHolder) viewer.verseList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void turnsPagesSwitchesVersionsAndBalancesParallel() {
        BookViewer viewer = open(1);
        // chapterNavLayout moves forward one chapter and bottomBar moves back one.
        viewer.chapterNavLayout.performClick();
        idle();
        assertEquals("Romans 9", viewer.titleView.getText().toString());
        viewer.bottomBar.performClick();
        idle();
        assertEquals("Romans 8", viewer.titleView.getText().toString());
        assertEquals(39, viewer.verseList.getAdapter().getItemCount());
        // On the last chapter, forward only toasts; on chapter 1, back leaves the number at 1.
        viewer.chapterNumber = viewer.chapterCount;
        viewer.chapterNavLayout.performClick();
        assertEquals("End of chapter", ShadowToast.getTextOfLatestToast());
        viewer.chapterNumber = 1;
        viewer.bottomBar.performClick();
        assertEquals(1, viewer.chapterNumber);
        viewer.chapterNumber = 8;
        viewer.versionLabelMenu.performClick();
        LinearLayout rows = rows(viewer.versionDialog, R.id.listScroll);
        // The first child of row 1 must be visible, and row 3 of the same list switches the main
        // version to NIV.
        assertEquals(View.VISIBLE, ((LinearLayout) rows.getChildAt(1)).getChildAt(0).getVisibility());
        rows.getChildAt(3).performClick();
        assertEquals("Switched to New International Version", ShadowToast.getTextOfLatestToast());
        assertEquals("niv", viewer.getSharedPreferences("bookVersion", 0).getString("version", ""));
        assertEquals("NIV\u25bc  ", viewer.versionLabelMenu.getText().toString());
        // The parallel column (kjv) lacks the last verse: the toggle pads it to equal length.
        SQLiteDatabase.openDatabase(viewer.getDatabasePath("bible_kjv").getPath(), null, 0).execSQL("delete from bible where book=45 and chapter=8 and verse=39");
        // After the delete, kjv has 38 verses against NIV's 39; searchIcon turns on isParallel and
        // both lists come out at 39.
        viewer.searchIcon.performClick();
        idle();
        assertTrue(viewer.showParallelPrefs.getBoolean("isParallel", false));
        assertEquals(39, viewer.verseItems.size());
        assertEquals(39, viewer.parallelVerseItems.size());
        viewer.versionLabelParallel.performClick();
        // The parallel version is saved apart from the main one, under bookVersion2.
        rows(viewer.versionDialog, R.id.versionScroll).getChildAt(3).performClick();
        assertEquals("niv", viewer.getSharedPreferences("bookVersion2", 0).getString("version", ""));
        assertEquals("NIV\u25bc", viewer.versionLabelParallel.getText().toString());
        // An esv extra is not kept: the viewer falls back to kjv and writes kjv back into the main
        // version preference.
        BookViewer fallback = Robolectric.buildActivity(BookViewer.class, viewer.getIntent().putExtra("bookVersion", "esv")).setup().get();
        assertEquals("kjv", fallback.bookVersion);
        assertEquals("kjv", viewer.getSharedPreferences("bookVersion", 0).getString("version", ""));
    }

    @Test
    public void fontSizeStyleSearchAndNightMode() throws Exception {
        // Clears AppCompat's activity set so the night switch below recreates only this viewer;
        // dayAgain at the end brings back the default mode.
        app.ui2.MoreFragmentTest.forgetActivities();
        BookViewer viewer = open(1);
        // The pdf menu item opens the sheet holding the fontSize bar.
        shadowOf(viewer).clickMenuItem(R.id.pdf);
        SeekBar bar = viewer.settingsDialog.findViewById(R.id.fontSize);
        // A progress of 5 is raised to 14, so 14 is the smallest size kept; 26 is kept and saved.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(14, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 26, true);
        assertEquals(26, viewer.getSharedPreferences("fontSizePrefs", 0).getInt("fontSize", 0));
        // converter opens the style sheet; choosing serif saves it, and reopening shows only the
        // serif check.
        shadowOf(viewer).clickMenuItem(R.id.converter);
        viewer.versionDialog.findViewById(R.id.serifRow).performClick();
        assertEquals("serif", viewer.getSharedPreferences("fontStylePrefs", 0).getString("fontStyle", ""));
        shadowOf(viewer).clickMenuItem(R.id.converter);
        assertEquals(View.VISIBLE, viewer.versionDialog.findViewById(R.id.checkSerif).getVisibility());
        assertEquals(View.GONE, viewer.versionDialog.findViewById(R.id.checkDefault).getVisibility());
        idle();
        SearchView search = (SearchView) viewer.optionsMenu.findItem(R.id.searchView).getActionView();
        // Searching spirit leaves 15 verses of the chapter, drawn at the saved size 26 and
        // carrying a StyleSpan.
        search.setQuery("spirit", false);
        idle();
        assertEquals(15, viewer.verseList.getAdapter().getItemCount());
        lay(viewer.verseList);
        TextView text = viewer.verseList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verseText);
        // getTextSize is in pixels; dividing by scaledDensity gives back the size in sp.
        assertEquals(26f, text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), StyleSpan.class).length > 0);
        // With no match the list is empty but the top bar stays shown.
        search.setQuery("zzzq", false);
        idle();
        assertEquals(0, viewer.verseList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, viewer.topBar.getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.night);
        assertTrue(viewer.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Day Mode", viewer.optionsMenu.findItem(R.id.night).getTitle().toString());
        new app.ui2.MoreFragmentTest().dayAgain();
    }

    @Test
    public void listensWithVoiceSheetThenActsOnVerses() {
        BookViewer viewer = open(1);
        // On a first play the audio settings sheet opens in settingsDialog.
        viewer.playButton.performClick();
        android.app.Dialog sheet = viewer.settingsDialog;
        // speechUp and pitchReset leave rate 0.8 and pitch 0.9, both saved; pitchUp with
        // voicePitch at 1.5 keeps 1.5, so the pitch stops rising there.
        sheet.findViewById(R.id.speechUp).performClick();
        sheet.findViewById(R.id.pitchReset).performClick();
        viewer.voicePitch = 1.5f;
        sheet.findViewById(R.id.pitchUp).performClick();
        assertEquals(1.5f, viewer.voicePitch, 0.001);
        assertEquals("0.8f", ((TextView) sheet.findViewById(R.id.speed)).getText().toString());
        assertEquals(0.8f, viewer.getSharedPreferences("AudioSettingsPrefs", 0).getFloat("speechRate", 0), 0.001);
        assertEquals(0.9f, viewer.getSharedPreferences("AudioSettingsPrefs", 0).getFloat("voicePitch", 0), 0.001);
        // The secondary engine speaks a sample taken from the first verse.
        assertTrue(shadowOf(viewer.ttsSecondary).getLastSpokenText().contains("There is therefore"));
        // Dismissing the sheet starts reading on ttsPrimary: item 0 is the chapter heading and
        // items 1 to 39 are the verses, so item 39 is the last verse.
        sheet.dismiss();
        idle();
        assertTrue(ShadowToast.showedToast("You can change Audio Settings anytime in options above"));
        assertEquals("Romans chapter 8\n\n\n\n", shadowOf(viewer.ttsPrimary).getSpokenTextList().get(0));
        assertTrue(shadowOf(viewer.ttsPrimary).getSpokenTextList().get(39).contains("Nor height, nor depth"));
        // After the last verse the next chapter opens and is read; going back stops that.
        assertEquals("Romans 9", viewer.titleView.getText().toString());
        // After Stop, going back to Romans 8 speaks nothing, so the last spoken text is still the
        // heading of chapter 9.
        viewer.speakIcon.performClick();
        assertEquals("Stop", ShadowToast.getTextOfLatestToast());
        viewer.bottomBar.performClick();
        idle();
        assertEquals("Romans chapter 9\n\n\n\n", shadowOf(viewer.ttsPrimary).getLastSpokenText());

        // A long press shows the verse actions; zoomOutLayout copies the verse with its reference
        // and version and hides parallelLayout.
        row(viewer, 0).itemLayout.performLongClick();
        assertTrue(viewer.zoomOutLayout.isShown());
        viewer.zoomOutLayout.performClick();
        String clip = viewer.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("Romans 8:1 (KJV)") && clip.contains("no condemnation"));
        assertEquals(View.GONE, viewer.parallelLayout.getVisibility());
        // speechPauseLayout bookmarks verse 1: it adds a bookmark row, sets the flag in bible_niv
        // and shows the row's bookmark icon.
        row(viewer, 0).itemLayout.performLongClick();
        viewer.speechPauseLayout.performClick();
        assertEquals("Romans", query(viewer, null, "select bookName from bookmark where verse_numbers='Romans 8:1'"));
        assertEquals("1", query(viewer, "bible_niv", "select isBookMarked from bible where book=45 and chapter=8 and verse=1"));
        assertEquals(View.VISIBLE, row(viewer, 0).bookmarkIcon.getVisibility());
        row(viewer, 1).itemLayout.performLongClick();
        RecyclerView swatches = viewer.findViewById(R.id.verseRecycler);
        lay(swatches);
        // The palette has 13 swatches; swatch 4 writes colour code 5 to bible_kjv and to
        // highlights, keyed as book#chapter#verse, here 45#8#2.
        assertEquals(13, swatches.getAdapter().getItemCount());
        swatches.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.color_row).performClick();
        assertEquals("5", query(viewer, "bible_kjv", "select colorcode from bible where book=45 and chapter=8 and verse=2"));
        assertEquals("5", query(viewer, null, "select color from highlights where book_and_chapter_and_verse='45#8#2'"));
        row(viewer, 2).itemLayout.performLongClick();
        // backToTop shares the verse through a chooser.
        viewer.findViewById(R.id.backToTop).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        row(viewer, 2).itemLayout.performLongClick();
        // speechPlayLayout opens the note dialog; saving writes the note to notes and to bible_kjv
        // and shows the row's note icon.
        viewer.speechPlayLayout.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etuser_note)).setText("Servants");
        ShadowDialog.getLatestDialog().findViewById(R.id.mbtnSaveAddNotes).performClick();
        assertEquals("Servants", query(viewer, null, "select note from notes where note_name='Romans 8:3'"));
        assertEquals("Servants", query(viewer, "bible_kjv", "select notes from bible where book=45 and chapter=8 and verse=3"));
        assertEquals(View.VISIBLE, row(viewer, 2).noteIcon.getVisibility());
        row(viewer, 3).itemLayout.performLongClick();
        // scrollTopLayout also ends with parallelLayout hidden.
        viewer.scrollTopLayout.performClick();
        assertEquals(View.GONE, viewer.parallelLayout.getVisibility());
        // Destroying the activity must shut down both speech engines.
        controller.destroy();
        assertTrue(shadowOf(viewer.ttsPrimary).isShutdown() && shadowOf(viewer.ttsSecondary).isShutdown());
    }

    @Test
    public void verseReadIsColouredThenPauseResumeAndStop() {
        BookViewer viewer = open(1);
        // isFirstPlay false skips the settings sheet, so play acts at once.
        viewer.getSharedPreferences("AudioSettingsPrefs", 0).edit().putBoolean("isFirstPlay", false).commit();
        // isSpeaking() is not shadowed: a stand-in engine tells it; the app's listener gets the verse ids.
        UtteranceProgressListener reading = shadowOf(viewer.ttsPrimary).getUtteranceProgressListener();
        // An array lets the anonymous subclass see values the test changes later.
        boolean[] speaking = {true};
        viewer.ttsPrimary = new TextToSpeech(viewer, null) { @Override public boolean isSpeaking() { return speaking[0]; } };
        lay(viewer.verseList);
        // onDone with id 1 colours the verse number of row 1 with colorAccent.
        reading.onDone("1");
        assertEquals(ContextCompat.getColor(viewer, R.color.colorAccent), ((TextView) row(viewer, 1).itemView.findViewById(R.id.verseNumberHolder)).getCurrentTextColor());
        // After onDone with id 10 and 10 seconds of looper time, item 10 is first in view.
        reading.onDone("10");
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(10, ((LinearLayoutManager) viewer.verseList.getLayoutManager()).findFirstVisibleItemPosition());
        // While speaking, play pauses: it stops the engine, toasts Pause and shows the play icon.
        viewer.playButton.performClick();
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(viewer.ttsPrimary).isStopped());
        assertEquals(R.drawable.play_button, shadowOf(viewer.playButton.getDrawable()).getCreatedFromResId());
        speaking[0] = false;
        // When not speaking, play resumes, and the second utterance holds the "body is dead"
        // verse.
        viewer.playButton.performClick();
        assertTrue(ShadowToast.showedToast("Resuming"));
        assertTrue(shadowOf(viewer.ttsPrimary).getSpokenTextList().get(1).contains("body is dead"));
        speaking[0] = true;
        // Stop while speaking, then play when idle starts over with the chapter heading.
        viewer.speakIcon.performClick();
        assertEquals("Stop", ShadowToast.getTextOfLatestToast());
        speaking[0] = false;
        viewer.playButton.performClick();
        assertTrue(ShadowToast.showedToast("Play"));
        assertTrue(shadowOf(viewer.ttsPrimary).getSpokenTextList().contains("Romans chapter 8\n\n\n\n"));
    }
}
