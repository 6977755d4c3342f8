/*
 * Keeps the selector's current book and chapter as process-wide static state that any screen may
 * overwrite; nothing checks the values.
 */
package app.state;

/**
 * The book and chapter picked in the Bible selector. The book list sets the book, a chapter tap sets
 * the chapter, and the chapter and verse pages read both. The values start at Genesis 1.
 */
public final class Selection {
    public static String book = "Genesis";
    public static int chapter = 1;

    private Selection() {
    }
}
