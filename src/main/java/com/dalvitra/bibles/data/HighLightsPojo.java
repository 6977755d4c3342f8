/*
 * Plain bean for one highlighted verse, with every value held as a String. The verse location,
 * color and text sit beside the list-only currentTime label. The eleven-argument constructor fills
 * the fields in declaration order. The no-argument constructor and public getter/setter pairs let
 * the cloud store create and read it. Because every pair is a bean property, the display values
 * travel with it too.
 */
package com.dalvitra.bibles.data;

/**
 * One highlighted verse, as read from the "highlights" table and written to the cloud store under
 * its inserted time. In the Highlights list inserted_time holds the formatted date heading ("" when
 * the row shares the date of the row above) and currentTime the "time ago" label.
 */
public class HighLightsPojo {
    /**
     * Kept beside the separate book, chapter and verseNumber values; nothing in this class keeps
     * the two in step.
     */
    private String book_and_chapter_and_verse;
    private String book;
    private String chapter;
    private String verseNumber;
    private String bookName;
    private String book_version;
    /**
     * A String like the rest; its format is set by whoever builds the object.
     */
    private String color;
    private String text;
    /**
     * An object built for the Highlights list holds the date heading or "" here, not the raw time.
     * Writing such an object to the cloud store would therefore key it under that heading.
     */
    private String inserted_time;
    private String chapter_count;
    private String currentTime;

    /** For the cloud store. */
    public HighLightsPojo() {
    }

    /**
     * Eleven String arguments in a row, so a swapped pair compiles without complaint; match the
     * declaration order.
     */
    public HighLightsPojo(String book_and_chapter_and_verse, String book, String chapter, String verseNumber, String bookName, String book_version, String color, String text, String inserted_time, String chapter_count, String currentTime) {
        this.book_and_chapter_and_verse = book_and_chapter_and_verse;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.bookName = bookName;
        this.book_version = book_version;
        this.color = color;
        this.text = text;
        this.inserted_time = inserted_time;
        this.chapter_count = chapter_count;
        this.currentTime = currentTime;
    }

    public String getBook_and_chapter_and_verse() {
        return book_and_chapter_and_verse;
    }

    public void setBook_and_chapter_and_verse(String book_and_chapter_and_verse) {
        this.book_and_chapter_and_verse = book_and_chapter_and_verse;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBook_version() {
        return book_version;
    }

    public void setBook_version(String book_version) {
        this.book_version = book_version;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInserted_time() {
        return inserted_time;
    }

    public void setInserted_time(String inserted_time) {
        this.inserted_time = inserted_time;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
