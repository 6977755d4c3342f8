/*
 * Immutable value; FragmentObserver subtracts one from verse to get a zero-based list row.
 */
package app.ui2;

/**
 * A reading target published through LiveData: the book name, the chapter and the verse to open.
 * Chapter and verse are one-based.
 */
public final class VerseUpdate {
    public final String bookName;
    public final int chapter;
    public final int verse;

    public VerseUpdate(String bookName, int chapter, int verse) {
        this.bookName = bookName;
        this.chapter = chapter;
        this.verse = verse;
    }
}
