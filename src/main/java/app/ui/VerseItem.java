/*
 * Mutable verse record whose constructors chain. The two-string one supplies the neutral
 * highlight, note and bookmark values, and the five-string one adds where the verse came from on
 * top of those defaults.
 */
package app.ui;

/**
 * One verse row of a chapter list. highlightColor is the stored colour code as text, "0" for no
 * highlight; note is "" when the verse has no note. A row made from a cross reference or as a
 * padding row for the parallel column carries no highlight, note or bookmark.
 */
public final class VerseItem {
    public String text;
    public String verseNumber;
    public String highlightColor;
    public String note;
    public boolean isBookmarked;
    public String book;
    public String chapter;
    public String version;

    public VerseItem(String text, String verseNumber) {
        this(text, verseNumber, "0", "", false);
    }

    public VerseItem(String text, String verseNumber, String highlightColor, String note, boolean isBookmarked) {
        this.text = text;
        this.verseNumber = verseNumber;
        this.highlightColor = highlightColor;
        this.note = note;
        this.isBookmarked = isBookmarked;
    }

    /**
     * book, chapter and version stay null for rows built by the other two constructors.
     */
    public VerseItem(String text, String verseNumber, String book, String chapter, String version) {
        this(text, verseNumber);
        this.book = book;
        this.chapter = chapter;
        this.version = version;
    }
}
