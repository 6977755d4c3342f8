/*
 * Holds one static, mutable book name that the book list writes and the chapter page reads.
 */
package state;

/**
 * The book picked in the Bible selector, as the chapter page reads it to size its grid. The book
 * list sets it together with app.state.Selection; it starts at Genesis.
 */
public final class ReaderState {
    public static String bookName = "Genesis";

    private ReaderState() {
    }
}
