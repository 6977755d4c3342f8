/*
 * Keeps one lazily created store whose LiveData holds the latest verse target. Callers publish
 * through saveReadingPosition or openVerse, and readers observe liveData.
 */
package store;

import androidx.lifecycle.MutableLiveData;

import app.ui2.VerseUpdate;

/**
 * The app-wide reading target. Screens that open a verse (bookmarks, notes, history, search results,
 * the Bible selector) save it here, and the readers observe liveData to move to it. The last value
 * is kept, so an observer attached later still receives it.
 */
public final class ReadingTargetStore {
    private static ReadingTargetStore instance;

    public final MutableLiveData<VerseUpdate> liveData = new MutableLiveData<>();

    private ReadingTargetStore() {
    }

    /**
     * synchronized so that two threads calling at once cannot both see null and build two stores,
     * which would leave publishers and observers on different LiveData.
     */
    public static synchronized ReadingTargetStore getInstance() {
        if (instance == null) {
            instance = new ReadingTargetStore();
        }
        return instance;
    }

    /**
     * Publishes book, chapter and verse (both one-based). postValue is used so that a caller on any
     * thread may save the position; observers receive it on the main thread.
     */
    public final void saveReadingPosition(int chapter, int verse, String book) {
        // postValue only delivers the last value: if two posts arrive before the main thread runs,
        // observers see only the second target.
        liveData.postValue(new VerseUpdate(book, chapter, verse));
    }

    /**
     * The same as saveReadingPosition; the bookmark, note and search-result taps call it by this
     * name.
     */
    public final void openVerse(int chapter, int verse, String book) {
        saveReadingPosition(chapter, verse, book);
    }
}
