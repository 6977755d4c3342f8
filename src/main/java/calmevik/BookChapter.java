/*
 * Immutable pairing of a book name with one chapter number.
 */
package calmevik;

public final class BookChapter {
    public final int chapter;
    public final String name;

    public BookChapter(String name, int chapter) {
        this.name = name;
        this.chapter = chapter;
    }
}
