package app.ui;

/**
 * Immutable pair of strings. Either may be null; nothing is checked.
 */
public final class VersionCodeAndName {
    public final String first;
    public final String second;
    public VersionCodeAndName(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
