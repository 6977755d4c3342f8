// Holder shared by the search-result rows: the adapter and the verse last tapped.
package app.ui2;

public final class SelectedVerseHolder {
    /**
     * Untyped, so users cast it to the adapter class they expect.
     */
    public final Object adapter;
    public final int kind;
    /**
     * Starts null; it is the only field that can change after construction.
     */
    public Object selectedVerse;

    public SelectedVerseHolder(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }
}
