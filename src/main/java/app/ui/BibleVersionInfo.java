/*
 * Immutable pairing of a Bible version code with its display name.
 */
package app.ui;

public final class BibleVersionInfo {
    public final String code;
    public final String name;

    public BibleVersionInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
