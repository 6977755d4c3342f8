package calmevik;

/**
 * Immutable pair of a book name and a chapter number.
 */
public final class BookChapter {
    public final int chapter;
    public final String name;

    public BookChapter(String str, int i) {
        this.name = str;
        this.chapter = i;
    }
}
