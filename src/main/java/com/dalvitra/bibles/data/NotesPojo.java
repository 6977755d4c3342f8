/*
 * Plain bean for one note, either tied to a verse or standalone. The no-argument constructor and
 * public getter/setter pairs let the cloud store create and read it. The full constructor fills
 * all nine fields in declaration order.
 */
package com.dalvitra.bibles.data;

import com.google.firebase.database.Exclude;

/**
 * One note, as read from the "notes" table and written to the cloud store under its inserted time.
 * A user note (userNote true) stands alone; any other note belongs to a verse (book, chapter,
 * verseNumber, bookName, book_version). SyncListener reads the name back as "note_name".
 */
public class NotesPojo {
    private String note_name;
    private String note;
    private String book;
    private String chapter;
    private String verseNumber;
    private String bookName;
    private String book_version;
    private String inserted_time;
    /**
     * Boxed, so it can be null: for example, when the object is built with the no-argument
     * constructor and the stored record has no userNote value.
     */
    private Boolean userNote;

    /** For the cloud store. */
    public NotesPojo() {
    }

    /**
     * Eight Strings in a row before the flag, so a swapped pair still compiles; keep the
     * declaration order.
     */
    public NotesPojo(String note_name, String note, String book, String chapter, String verseNumber, String bookName, String book_version, String inserted_time, Boolean userNote) {
        this.note_name = note_name;
        this.note = note;
        this.book = book;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.bookName = bookName;
        this.book_version = book_version;
        this.inserted_time = inserted_time;
        this.userNote = userNote;
    }

    /**
     * The accessor the cloud store maps to the note_name property. getNoteName below returns the
     * same field.
     */
    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    /**
     * Excluded so the cloud store sees only note_name. Without it, this getter would add a second
     * property, noteName, holding the same text.
     */
    @Exclude
    public String getNoteName() {
        return note_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public Boolean getUserNote() {
        return userNote;
    }

    public void setUserNote(Boolean userNote) {
        this.userNote = userNote;
    }
}
