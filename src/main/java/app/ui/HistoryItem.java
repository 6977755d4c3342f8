package app.ui;

/**
 * Data for one history row. timestamp is parsed with Long.parseLong each time it is grouped or
 * bound.
 */
public final class HistoryItem {
    public String text;
    public String reference;
    public String note;
    public String timestamp; // epoch milliseconds as text
}
