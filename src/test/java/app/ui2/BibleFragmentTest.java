/*
 * Robolectric tests that drive the reading tab of MainActivity through BibleFragment. They cover
 * opening and paging chapters, the version and parallel pickers, toolbar layout, search,
 * text-to-speech, verse selection actions, highlights, bookmarks and notes. Each test calls open,
 * which sets up SplashActivity, commits the book and chapter preferences, builds MainActivity,
 * selects the read tab and idles until the verse adapter exists. Assertions check the views and
 * also the persisted state: shared preferences, the app database via BibleDatabaseHelper, and the
 * bible_<code> databases via q.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BibleDatabaseHelper;
import app.ui.ColorViewHolder;
import app.ui.VerseViewHolder;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BibleFragmentTest {
    Application app;
    /**
     * Set by open; tests use it for menu clicks, toasts and started activities.
     */
    MainActivity main;

    @Before
    public void app() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process starts without the reading store and pending tab of earlier tests.
        java.lang.reflect.Field instance = store.ReadingTargetStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity.pendingRead = false;
        MainActivity.pendingSection = -1;
    }

    /**
     * The preferences are committed before MainActivity is built, so the fragment opens on the
     * given book and chapter.
     */
    BibleFragment open(String book, int chapter) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        app.getSharedPreferences("readingPrefs", 0).edit().putString("bookName", book).putInt("chapterNumber", chapter).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.nav_read);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BibleFragment) {
                // Loading is asynchronous, so up to 50 more idle rounds, about 300 ms of sleep
                // each (up to roughly 15 s), wait for verseAdapter. If it never appears, the
                // fragment is still returned and later assertions fail.
                for (int i = 0; i < 50 && ((BibleFragment) f).verseAdapter == null; i++) idle();
                return (BibleFragment) f;
            }
        }
        throw new AssertionError("no Bible tab");
    }

    /**
     * Three rounds drain the main looper with a 100 ms sleep after each, so background threads can
     * finish and post. A final drain then runs whatever they posted.
     */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the ScrollView by id in the latest dialog and returns its first child as the
     * LinearLayout of picker rows; any other child type throws ClassCastException.
     */
    static LinearLayout sheetRows(int scrollId) {
        return (LinearLayout) ((android.widget.ScrollView) ShadowDialog.getLatestDialog().findViewById(scrollId)).getChildAt(0);
    }

    @Test
    public void opensChapterWritesHistoryAndTurnsPages() {
        // Saves scroll position 5 under the key formed from book and chapter, John3, which the
        // fragment should load as savedPosition.
        app.getSharedPreferences("lastPosition", 0).edit().putInt("John3", 5).commit();
        BibleFragment f = open("John", 3);
        assertEquals("John 3 ▼", f.chapterTitle.getText().toString());
        // One adapter item per verse; John 3 has 36 verses in KJV.
        assertEquals(36, f.verseList.getAdapter().getItemCount());
        assertEquals(5, f.savedPosition);
        // The list must be laid out before scrollBy can move it. The scroll must raise
        // savedPosition above 5 and write the same value back under John3.
        lay(f.verseList);
        f.verseList.scrollBy(0, 1000);
        assertTrue(f.savedPosition > 5 && f.savedPosition == app.getSharedPreferences("lastPosition", 0).getInt("John3", 0));
        // Opening the chapter also added a history row keyed 'John 3' that records the current
        // version, kjv here.
        Cursor c = new BibleDatabaseHelper(app).getReadableDatabase().rawQuery("select book_version from history where book_and_chapter='John 3'", null);
        assertTrue(c.moveToFirst());
        assertEquals("kjv", c.getString(0));
        f.nextLayout.performClick();
        assertEquals("John 4 ▼", f.chapterTitle.getText().toString());
        f.previousLayout.performClick();
        assertEquals("John 3 ▼", f.chapterTitle.getText().toString());
        // With chapterNumber at chapterCount, next only shows a toast. Likewise, previous at
        // chapter 1 leaves the number at 1.
        f.chapterNumber = f.chapterCount;
        f.nextLayout.performClick();
        assertEquals("End of chapter", ShadowToast.getTextOfLatestToast());
        f.chapterNumber = 1;
        f.previousLayout.performClick();
        assertEquals(1, f.chapterNumber);
    }

    @Test
    public void versionPickerSwitchesAndParallelToggleBalances() {
        BibleFragment f = open("Psalms", 23);
        f.bibleVersionText.performClick();
        LinearLayout rows = sheetRows(R.id.scrollView);
        assertEquals(View.VISIBLE, ((LinearLayout) rows.getChildAt(1)).getChildAt(0).getVisibility());
        // Row 3 is the New International Version entry; choosing it saves niv and relabels the
        // toolbar.
        rows.getChildAt(3).performClick();
        idle();
        assertEquals("Switched to New International Version", ShadowToast.getTextOfLatestToast());
        assertEquals("niv", app.getSharedPreferences("bookVersion", 0).getString("version", ""));
        assertEquals(" NIV▼ ", f.bibleVersionText.getText().toString());
        // Here searchIcon turns on the parallel view, as isParallel shows. Both lists must have
        // the same length so their rows pair up.
        f.searchIcon.performClick();
        idle();
        assertTrue(app.getSharedPreferences("showParallel", 0).getBoolean("isParallel", false));
        assertTrue(f.verses.size() > 0);
        assertEquals(f.verses.size(), f.parallelVerses.size());
        f.parallelVersionText.performClick();
        rows = sheetRows(R.id.bsContentScrollView);
        // The second-to-last row of the parallel sheet starts the downloader activity instead of
        // switching the version.
        rows.getChildAt(rows.getChildCount() - 2).performClick();
        assertEquals(com.dalvitra.bibles.downloader.MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics measure text with real fonts, so the line and ellipsis counts below reflect
     * actual wrapping at this screen width.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void toolbarLabelsEachShowOnOneLineAt360dp() {
        BibleFragment f = open("Genesis", 1);
        f.searchIcon.performClick();
        idle();
        // 720x1280 px at xhdpi (2x) is 360x640 dp, matching the configured qualifiers.
        lay(main.getWindow().getDecorView());
        for (TextView label : new TextView[]{f.chapterTitle, f.bibleVersionText, f.parallelVersionText, f.versionButton}) {
            assertTrue(label.getText() + " is shown", label.isShown() && label.getWidth() > 0);
            assertEquals(1, label.getLayout().getLineCount());
            assertEquals(label.getText() + " is whole", 0, label.getLayout().getEllipsisCount(0));
        }
        assertTrue(f.searchIcon.getWidth() > 0);
    }

    @Test
    public void downloadedVersionAppearsInTheVersionPicker() throws Exception {
        // SplashActivity runs first so that bible_kjv exists to be copied.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // What the downloader leaves behind: databases/bible_<code>.
        java.nio.file.Files.copy(app.getDatabasePath("bible_kjv").toPath(), app.getDatabasePath("bible_web").toPath());
        BibleFragment f = open("Psalms", 23);
        f.bibleVersionText.performClick();
        assertTrue(shows(sheetRows(R.id.scrollView), "World English Bible"));
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /**
     * Depth-first search that returns the first TextView whose text ends with the given string;
     * endsWith lets a label with leading text still match.
     */
    static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().endsWith(text)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void missingVersionFallsBackToFirstInstalled() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // esv is saved as the version but has no database, so the fragment must fall back to kjv
        // and rewrite the preference.
        app.getSharedPreferences("bookVersion", 0).edit().putString("version", "esv").commit();
        BibleFragment f = open("Genesis", 1);
        assertEquals("kjv", f.bookVersion);
        assertEquals("kjv", app.getSharedPreferences("bookVersion", 0).getString("version", ""));
        // Waits up to 30 idle rounds for the verses to load; Genesis 1 has 31 verses.
        for (int i = 0; i < 30 && f.verses.isEmpty(); i++) idle();
        assertEquals(31, f.verses.size());
    }

    @Test
    public void fontSizeStyleAndNightMode() throws Exception {
        // dayAgain runs at the end because AppCompatDelegate's default night mode is process-wide
        // and would otherwise carry into later tests.
        MoreFragmentTest.forgetActivities();
        BibleFragment f = open("Genesis", 1);
        shadowOf(main).clickMenuItem(R.id.action_fontSize);
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar);
        // A progress of 5 is pushed back up to 14, so 14 acts as the floor; 26 is above it and is
        // saved as the font size.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(14, bar.getProgress());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 26, true);
        assertEquals(26, app.getSharedPreferences("fontSizePrefs", 0).getInt("fontSize", 0));
        shadowOf(main).clickMenuItem(R.id.action_fontStyle);
        ShadowDialog.getLatestDialog().findViewById(R.id.defaultItem).performClick();
        assertEquals("default", app.getSharedPreferences("fontStylePrefs", 0).getString("fontStyle", ""));
        shadowOf(main).clickMenuItem(R.id.action_fontStyle);
        ShadowDialog.getLatestDialog().findViewById(R.id.monospace_item).performClick();
        assertEquals("monospace", app.getSharedPreferences("fontStylePrefs", 0).getString("fontStyle", ""));
        shadowOf(main).clickMenuItem(R.id.action_fontStyle);
        // Reopening the dialog marks the saved monospace choice and hides the default mark.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.monospace).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.defaultView).getVisibility());
        shadowOf(main).clickMenuItem(R.id.nightMode);
        assertTrue(app.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Day Mode", f.optionsMenu.findItem(R.id.nightMode).getTitle().toString());
        new MoreFragmentTest().dayAgain();
    }

    @Test
    public void searchFiltersAndBoldsMatches() {
        BibleFragment f = open("John", 3);
        // The search action view filters the open chapter as the query changes; 'world' matches 3
        // verses of John 3 and hides the chapter bar.
        SearchView search = (SearchView) f.optionsMenu.findItem(R.id.action_search).getActionView();
        search.setQuery("world", false);
        idle();
        assertEquals(3, f.verseList.getAdapter().getItemCount());
        assertEquals(View.GONE, f.chapterLayout.getVisibility());
        TextView text = f.verseList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verseText);
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), StyleSpan.class).length > 0);
        // A query with no match empties the list and shows the chapter bar again.
        search.setQuery("zzzq", false);
        idle();
        assertEquals(0, f.verseList.getAdapter().getItemCount());
        assertTrue(f.chapterLayout.isShown());
    }

    @Test
    public void eachSearchPassPublishesItsOwnParallelVerses() {
        BibleFragment f = open("John", 3);
        f.searchIcon.performClick();
        idle();
        app.ui.VerseAdapter adapter = (app.ui.VerseAdapter) f.verseList.getAdapter();
        app.ui.SearchFilter filter = (app.ui.SearchFilter) adapter.getFilter();
        var world = filter.performFiltering("world");
        filter.performFiltering("zzzq"); // the next pass runs before the first is published
        // Publishing the older 'world' pass after the newer empty pass must still fill both
        // columns from 'world''s own results, 3 each.
        filter.publishResults("world", world);
        assertEquals(3, adapter.items.size());
        assertEquals(3, adapter.secondaryItems.size());
    }

    @Test
    public void listenOpensVoiceSheetFirstThenReadsChapter() {
        BibleFragment f = open("Psalms", 23);
        // With isFirstPlay not yet cleared, the first tap opens the voice settings sheet instead
        // of speaking.
        f.speakIcon.performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // One step up in rate gives 0.8 and one step down in pitch gives 0.9; both values are
        // saved in AudioSettingsPrefs.
        sheet.findViewById(R.id.rateHigherItem).performClick();
        sheet.findViewById(R.id.pitchLowerItem).performClick();
        assertEquals("0.8f", ((TextView) sheet.findViewById(R.id.voice_rate_text)).getText().toString());
        assertEquals(0.8f, app.getSharedPreferences("AudioSettingsPrefs", 0).getFloat("speechRate", 0), 0.001);
        assertEquals(0.9f, app.getSharedPreferences("AudioSettingsPrefs", 0).getFloat("voicePitch", 0), 0.001);
        // Dismissing the sheet starts reading. The heading comes first, then one utterance per
        // verse, so index 6 holds verse 6. After the last verse the page moves on to Psalms 24.
        sheet.dismiss();
        idle();
        assertEquals("Psalms chapter 23\n\n\n\n", shadowOf(f.tts).getSpokenTextList().get(0));
        assertTrue(shadowOf(f.tts).getSpokenTextList().get(6).contains("Surely goodness"));
        assertEquals("Psalms 24 ▼", f.chapterTitle.getText().toString());
    }

    @Test
    public void verseReadIsColouredThenPauseResumeAndStop() {
        BibleFragment f = open("John", 3);
        // With isFirstPlay false, speakIcon toggles playback directly and skips the voice sheet.
        app.getSharedPreferences("AudioSettingsPrefs", 0).edit().putBoolean("isFirstPlay", false).commit();
        // isSpeaking() is not shadowed: a stand-in engine tells it; the app's listener gets the verse ids.
        UtteranceProgressListener reading = shadowOf(f.tts).getUtteranceProgressListener();
        boolean[] speaking = {true};
        f.tts = new TextToSpeech(app, null) { @Override public boolean isSpeaking() { return speaking[0]; } };
        lay(f.verseList);
        // Utterance id 1 finishing colours the row at adapter position 1 with blue_50.
        reading.onDone("1");
        assertEquals(ContextCompat.getColor(app, R.color.blue_50), ((TextView) row(f, 1).itemView.findViewById(R.id.verseText)).getCurrentTextColor());
        reading.onDone("10");
        // Advancing the looper 10 s lets the posted scroll run, so row 10 becomes the first
        // visible one.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(10, ((LinearLayoutManager) f.verseList.getLayoutManager()).findFirstVisibleItemPosition());
        // Each tap's meaning depends on isSpeaking: while speaking it pauses, and after a pause
        // with the engine idle it resumes.
        f.speakIcon.performClick();
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(f.tts).isStopped());
        assertEquals(R.drawable.ic_play, shadowOf(f.speakIcon.getDrawable()).getCreatedFromResId());
        speaking[0] = false;
        f.speakIcon.performClick();
        assertTrue(ShadowToast.showedToast("Resuming"));
        assertTrue(shadowOf(f.tts).getSpokenTextList().get(1).contains("master of Israel"));
        speaking[0] = true;
        // speechToggle while speaking stops playback, after which the next speakIcon tap plays
        // again from the chapter heading.
        f.speechToggle.performClick();
        assertEquals("Stop", ShadowToast.getTextOfLatestToast());
        speaking[0] = false;
        f.speakIcon.performClick();
        assertTrue(ShadowToast.showedToast("Play"));
        assertTrue(shadowOf(f.tts).getSpokenTextList().contains("John chapter 3\n\n\n\n"));
        assertEquals(R.drawable.ic_pause, shadowOf(f.speakIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressSelectsAndCopiesVerse() {
        BibleFragment f = open("John", 3);
        // A long press selects verse 1 and shows endOfChapterLayout; bookLayout then copies the
        // reference, version and text.
        row(f, 0).itemLayout.performLongClick();
        assertEquals(View.VISIBLE, f.endOfChapterLayout.getVisibility());
        f.bookLayout.performClick();
        String clip = ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("John 3:1 (KJV)"));
        assertTrue(clip, clip.contains("There was a man of the Pharisees"));
    }

    /**
     * Lays the list out first, since findViewHolderForAdapterPosition returns null for rows that
     * are not bound.
     */
    static VerseViewHolder row(BibleFragment f, int i) {
        lay(f.verseList);
        return (VerseViewHolder) f.verseList.findViewHolderForAdapterPosition(i);
    }

    /**
     * Forces an exact 720x1280 px measure and layout so that RecyclerView binds rows and their
     * positions are known.
     */
    public static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /**
     * Returns the first column of the first row. A null db means the app database; otherwise the
     * bible_<code> file is opened with flags 0, which is read-write. An empty result makes
     * getString throw.
     */
    String q(String db, String sql) {
        SQLiteDatabase d = db == null ? new BibleDatabaseHelper(app).getReadableDatabase() : SQLiteDatabase.openDatabase(app.getDatabasePath(db).getPath(), null, 0);
        Cursor c = d.rawQuery(sql, null);
        c.moveToFirst();
        return c.getString(0);
    }

    @Test
    public void tapSelectsThenBookmarkHighlightShareAndClear() {
        BibleFragment f = open("John", 3);
        row(f, 0).itemLayout.performLongClick();
        row(f, 1).itemLayout.performClick();
        assertTrue(f.endOfChapterLayout.isShown());
        // speakLayout bookmarks the selected verses and clears the selection bar.
        f.speakLayout.performClick();
        assertEquals(View.GONE, f.endOfChapterLayout.getVisibility());
        assertEquals(View.VISIBLE, row(f, 1).bookmarkIcon.getVisibility());
        // The bookmark is stored in the app database with book 43 for John and is also flagged in
        // the bible_niv database.
        assertEquals("43", q(null, "select book from bookmark where verse_numbers='John 3:2'"));
        assertEquals("1", q("bible_niv", "select isBookMarked from bible where book=43 and chapter=3 and verse=2"));
        row(f, 2).itemLayout.performLongClick();
        RecyclerView colors = f.requireView().findViewById(R.id.recyclerView);
        lay(colors);
        ((ColorViewHolder) colors.findViewHolderForAdapterPosition(4)).row.performClick();
        assertEquals("5", q("bible_kjv", "select colorcode from bible where book=43 and chapter=3 and verse=3"));
        assertEquals("5", q(null, "select color from highlights where book_and_chapter_and_verse='43#3#3'"));
        Spanned text = (Spanned) row(f, 2).primaryBody.getText();
        assertEquals(app.getColor(R.color.highlight_5), text.getSpans(0, 1, BackgroundColorSpan.class)[0].getBackgroundColor());
        row(f, 3).itemLayout.performLongClick();
        row(f, 4).itemLayout.performClick();
        // The second tap on row 4 deselects it, so only row 3, verse 4, is shared.
        row(f, 4).itemLayout.performClick();
        f.requireView().findViewById(R.id.image_speak).performClick();
        // The share goes through a chooser, so the text sits in the wrapped intent under
        // EXTRA_INTENT.
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("John 3:4 (KJV)"));
        row(f, 5).itemLayout.performLongClick();
        // bookmarkLayout clears the selection and hides the bar.
        f.bookmarkLayout.performClick();
        assertTrue(f.verseAdapter.selectedPositions.isEmpty());
        assertEquals(View.GONE, f.endOfChapterLayout.getVisibility());
    }

    @Test
    public void noteSavedShownAndDeleted() {
        BibleFragment f = open("John", 3);
        row(f, 0).itemLayout.performLongClick();
        // parallelLayout opens the note editor for the selected verse.
        f.parallelLayout.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etuser_note)).setText("Born again");
        ShadowDialog.getLatestDialog().findViewById(R.id.mbtnSaveAddNotes).performClick();
        assertEquals("Born again", q(null, "select note from notes where note_name='John 3:1'"));
        assertEquals("Born again", q("bible_kjv", "select notes from bible where book=43 and chapter=3 and verse=1"));
        row(f, 0).noteIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.note_sheet_delete).performClick();
        // Delete asks for confirmation; find picks the dialog button whose text ends with Delete.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        assertEquals("0", q(null, "select count(*) from notes"));
        // Deleting empties the notes table and resets the verse's notes column to an empty string.
        assertEquals("", q("bible_kjv", "select notes from bible where book=43 and chapter=3 and verse=1"));
        assertEquals(View.GONE, row(f, 0).noteIcon.getVisibility());
    }
}
