/*
 * Holds a verse's book name, version, chapter and verse number, all as strings.
 */
package app.ui;

public final class VerseRef {
    public String bookName;
    public String bookVersion;
    public String chapter;
    public String verseNumber;
}
