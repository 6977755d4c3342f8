/*
 * Turns each VerseUpdate into a full move of the reader: stop speech, set book and chapter, save
 * them, recompute the book data, mark the scroll target, record history and reload. The kind given
 * at registration tells which source is watched. Kind 0 screens out values of other types, while
 * other kinds cast directly.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.ui.BibleDatabaseHelper;

/**
 * Moves a BibleFragment to a published VerseUpdate. Kind 0 observes the shared HomeViewModel,
 * whose raw LiveData may carry other values: only a VerseUpdate is acted on. Any other kind
 * observes the reading store, which carries VerseUpdate values only.
 */
public final class FragmentObserver implements Observer {
    public final BibleFragment fragment;
    public final int kind;

    public FragmentObserver(BibleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                if (!(value instanceof VerseUpdate)) return;
                openVerse((VerseUpdate) value);
                return;
            default:
                // There is no type test here, so a value other than a VerseUpdate or null would
                // fail this cast.
                openVerse((VerseUpdate) value);
        }
    }

    /**
     * Saves the target as the last reading, records it in the history and reloads the chapter
     * scrolled to the verse. A null update changes nothing.
     */
    private void openVerse(VerseUpdate update) {
        if (update == null) return;
        BibleFragment fragment = this.fragment;
        Log.d("BibleFragment", "Repository update received: " + update.bookName + " " + update.chapter + ":" + update.verse);
        // Speech stops first so that the old chapter is not read over the new one.
        fragment.stopSpeaking();
        fragment.bookName = update.bookName;
        fragment.chapterNumber = update.chapter;

        // The target is written to preferences before loadChapter runs; bookVersion is written
        // back unchanged.
        SharedPreferences.Editor editor = fragment.readingPrefs.edit();
        editor.putString("bookName", fragment.bookName);
        editor.putString("bookVersion", fragment.bookVersion);
        editor.putInt("chapterNumber", fragment.chapterNumber);
        editor.apply();

        // Same lookups as in onCreate: the book's position and its chapter count.
        fragment.bookNumber = Integer.parseInt(fragment.bookIndexer.getBookNumber(fragment.bookName));
        fragment.chapterCount = fragment.bookIndexer.getChapterCount(fragment.bookName);
        fragment.updateChapterTitle();

        // Zero-based row of the verse; initVerseList scrolls there once the chapter is loaded.
        fragment.scrollToTop = false;
        // For example, verse 16 gives row 15, and verse 1 gives row 0.
        fragment.savedPosition = update.verse - 1;

        // Each history row stores the chapter number and the chapter count as strings.
        new BibleDatabaseHelper(fragment.requireContext()).insertHistory(fragment.bookName, String.valueOf(fragment.chapterNumber), fragment.bookVersion, String.valueOf(fragment.chapterCount));
        fragment.loadChapter();
    }
}
