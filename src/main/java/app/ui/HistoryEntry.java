/*
 * Plain holder that pairs a HistoryItem with a book-and-chapter string and a position; it has no
 * behaviour.
 */
package app.ui;

public final class HistoryEntry {

    public HistoryItem detail;
    public String bookAndChapter;
    public int position;
}
