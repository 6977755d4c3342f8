package app.ui;

/**
 * Immutable pair of strings. Either may be null; nothing is checked.
 */
public final class StringPair2 {
    public final String first;
    public final String second;
    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
