/*
 * Plain bean holding one bookmarked verse. Every value, chapter and verse numbers included, is
 * kept as a String. The no-argument constructor and the public getter/setter pairs let the cloud
 * store build and read it. The full constructor fills all eight fields at once.
 */
package com.dalvitra.bibles.data;

/**
 * One bookmarked verse, as read from the "bookmark" table and written to the cloud store under its
 * inserted time. The bean property names are the column names that SyncListener reads back.
 */
public class BookMarksPojo {
    /**
     * verse_numbers and verseNumber are separate values. The constructor takes them as its first
     * and fifth arguments, so callers must keep that order.
     */
    private String verse_numbers;
    private String verse;
    private String book;
    private String chapter;
    private String verseNumber;
    private String bookName;
    private String book_version;
    /**
     * Also the key the record is stored under, so two bookmarks with the same inserted time end up
     * in one entry.
     */
    private String inserted_time;

    /** For the cloud store. */
    public BookMarksPojo() {
    }

    /**
     * Takes eight Strings in a row, so a swapped pair still compiles; follow the field declaration
     * order.
     */
    public BookMarksPojo(String verse_numbers, String verse, String book, String chapter, String verseNumber, String bookName, String book_version, String inserted_time) {
        this.verse_numbers = verse_numbers;
        this.verse = verse;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.bookName = bookName;
        this.book_version = book_version;
        this.inserted_time = inserted_time;
    }

    public String getVerse_numbers() {
        return verse_numbers;
    }

    public void setVerse_numbers(String verse_numbers) {
        this.verse_numbers = verse_numbers;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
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

    public String getInserted_time() {
        return inserted_time;
    }

    public void setInserted_time(String inserted_time) {
        this.inserted_time = inserted_time;
    }
}
