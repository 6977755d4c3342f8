/*
 * ValueEventListener that copies one cloud subtree into local storage, with the mode picking the
 * kind: 0 highlights, 1 notes, others bookmarks. Each child snapshot's fields are read with
 * Helpers.childText and written to the repository and to a local table. Every outcome, including
 * cancellation, ends with one UserProfile.countLoadStep call on the owner's profile, so each
 * listener adds exactly one step whether its read succeeds or fails.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.data.BibleRepository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dalvitra.bibles.UserProfile;

import java.util.ArrayList;

public final class SyncListener implements ValueEventListener {
    public final BibleDatabaseHelper database;
    public final int mode;
    public final SyncTask owner;
    public final BibleRepository store;

    public SyncListener(SyncTask syncTask, BibleRepository bibleRepository, BibleDatabaseHelper bibleDatabaseHelper, int mode) {
        this.mode = mode;
        this.owner = syncTask;
        this.store = bibleRepository;
        this.database = bibleDatabaseHelper;
    }

    /**
     * Mode is fixed at 1 (notes); the helper and repository arguments come in the opposite order
     * from the other constructor.
     */
    public SyncListener(SyncTask syncTask, BibleDatabaseHelper bibleDatabaseHelper, BibleRepository bibleRepository) {
        this.mode = 1;
        this.owner = syncTask;
        this.database = bibleDatabaseHelper;
        this.store = bibleRepository;
    }

    @Override // ValueEventListener
    public final void onCancelled(DatabaseError error) {
        // All branches are identical, so a cancelled read advances the owner's step count just as
        // a completed one does.
        switch (this.mode) {
            case 0:
                UserProfile.countLoadStep(this.owner.profile);
                return;
            case 1:
                UserProfile.countLoadStep(this.owner.profile);
                return;
            default:
                UserProfile.countLoadStep(this.owner.profile);
                return;
        }
    }

    @Override // ValueEventListener
    public final void onDataChange(DataSnapshot snapshot) {
        switch (this.mode) {
            case 0: {
                Iterable<DataSnapshot> children = snapshot.getChildren();
                for (DataSnapshot child : children) {
                    DataSnapshot childSnapshot = child;
                    if (snapshot.hasChildren()) {
                        String key = Helpers.childText(childSnapshot, "book_and_chapter_and_verse");
                        String book = Helpers.childText(childSnapshot, "book");
                        String chapter = Helpers.childText(childSnapshot, "chapter");
                        String verseNumber = Helpers.childText(childSnapshot, "verseNumber");
                        String bookName = Helpers.childText(childSnapshot, "bookName");
                        String bookVersion = Helpers.childText(childSnapshot, "book_version");
                        String color = Helpers.childText(childSnapshot, "color");
                        // The cloud field "text" is stored in the local verse_text column.
                        String text = Helpers.childText(childSnapshot, "text");
                        String chapterCount = Helpers.childText(childSnapshot, "chapter_count");
                        String insertedTime = Helpers.childText(childSnapshot, "inserted_time");
                        childSnapshot.child("currentTime").getValue().toString();
                        // The repository colour changes before the local insert, so an insert
                        // failure still leaves the repository updated.
                        this.store.updateColorCode(bookName, chapter, verseNumber, color);
                        SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("book_and_chapter_and_verse", key);
                            contentValues.put("book", book);
                            contentValues.put("chapter", chapter);
                            contentValues.put("verseNumber", verseNumber);
                            contentValues.put("bookName", bookName);
                            contentValues.put("book_version", bookVersion);
                            contentValues.put("color", color);
                            contentValues.put("verse_text", text);
                            contentValues.put("inserted_time", insertedTime);
                            contentValues.put("chapter_count", chapterCount);
                            // Conflict algorithm 4 is CONFLICT_IGNORE: a row already present under
                            // the same unique key is kept, unlike the replace used when
                            // highlighting by hand.
                            writableDatabase.insertWithOnConflict("highlights", null, contentValues, 4);
                            writableDatabase.close();
                        } catch (Exception unused) {
                        } catch (Throwable t) {
                            if (writableDatabase != null && writableDatabase.isOpen()) {
                                writableDatabase.close();
                            }
                            throw t;
                        }
                        // Closes the database if the insert path did not already close it.
                        if (writableDatabase != null && writableDatabase.isOpen()) {
                            writableDatabase.close();
                        }
                    }
                }
                UserProfile.countLoadStep(this.owner.profile);
                return;
            }
            case 1: {
                Iterable<DataSnapshot> children = snapshot.getChildren();
                for (DataSnapshot child : children) {
                    DataSnapshot childSnapshot = child;
                    if (snapshot.hasChildren()) {
                        String noteName = Helpers.childText(childSnapshot, "note_name");
                        String note = Helpers.childText(childSnapshot, "note");
                        String insertedTime = Helpers.childText(childSnapshot, "inserted_time");
                        // A missing userNote becomes the string "null", which parses to false, so
                        // that child is treated as a verse note.
                        if (Boolean.parseBoolean(String.valueOf(childSnapshot.child("userNote").getValue()))) {
                            // User notes carry empty verse fields and leave the repository
                            // untouched.
                            this.database.saveNote(noteName, note, "", "", "", "", "", insertedTime, Boolean.TRUE);
                        } else {
                            String book = Helpers.childText(childSnapshot, "book");
                            String chapter = Helpers.childText(childSnapshot, "chapter");
                            String verseNumber = Helpers.childText(childSnapshot, "verseNumber");
                            String bookName = Helpers.childText(childSnapshot, "bookName");
                            String bookVersion = Helpers.childText(childSnapshot, "book_version");
                            // Verse notes update the repository first, then are saved with the
                            // FALSE flag.
                            this.store.updateNotes(bookName, chapter, verseNumber, note);
                            this.database.saveNote(noteName, note, book, chapter, verseNumber, bookName, bookVersion, insertedTime, Boolean.FALSE);
                        }
                    }
                }
                UserProfile.countLoadStep(this.owner.profile);
                return;
            }
            default: {
                Iterable<DataSnapshot> children = snapshot.getChildren();
                for (DataSnapshot child : children) {
                    DataSnapshot childSnapshot = child;
                    if (snapshot.hasChildren()) {
                        String verseNumbers = Helpers.childText(childSnapshot, "verse_numbers");
                        String verse = Helpers.childText(childSnapshot, "verse");
                        String book = Helpers.childText(childSnapshot, "book");
                        String chapter = Helpers.childText(childSnapshot, "chapter");
                        String verseNumber = Helpers.childText(childSnapshot, "verseNumber");
                        String bookName = Helpers.childText(childSnapshot, "bookName");
                        String bookVersion = Helpers.childText(childSnapshot, "book_version");
                        String insertedTime = Helpers.childText(childSnapshot, "inserted_time");
                        // Every Bible database in the repository is flagged at the verse number.
                        // This happens before the local row is written.
                        ArrayList bibleDatabases = this.store.getBibleDatabases();
                        // Size is read once; every repository database is flagged before the local
                        // bookmark row is written.
                        int size = bibleDatabases.size();
                        int i = 0;
                        while (i < size) {
                            Object bibleDatabase = bibleDatabases.get(i);
                            i++;
                            ((BibleTextDatabaseHelper) bibleDatabase).setBookmarked(book, chapter, verseNumber, true);
                        }
                        SQLiteDatabase bookmarkDatabase = this.database.getWritableDatabase();
                        try {
                            ContentValues bookmarkValues = new ContentValues();
                            bookmarkValues.put("verse_numbers", verseNumbers);
                            bookmarkValues.put("verse", verse);
                            bookmarkValues.put("book", book);
                            bookmarkValues.put("chapter", chapter);
                            bookmarkValues.put("verseNumber", verseNumber);
                            bookmarkValues.put("bookName", bookName);
                            bookmarkValues.put("book_version", bookVersion);
                            bookmarkValues.put("inserted_time", insertedTime);
                            // CONFLICT_IGNORE again: an existing bookmark row with the same unique
                            // key is left as is.
                            bookmarkDatabase.insertWithOnConflict("bookmark", null, bookmarkValues, 4);
                            bookmarkDatabase.close();
                        } catch (Exception unused) {
                        } catch (Throwable t) {
                            if (bookmarkDatabase != null && bookmarkDatabase.isOpen()) {
                                bookmarkDatabase.close();
                            }
                            throw t;
                        }
                        if (bookmarkDatabase != null && bookmarkDatabase.isOpen()) {
                            bookmarkDatabase.close();
                        }
                    }
                }
                // Counted once after all children, even when the snapshot has none.
                UserProfile.countLoadStep(this.owner.profile);
                return;
            }
        }
    }
}
