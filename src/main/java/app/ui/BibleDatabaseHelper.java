/*
 * Manages two SQLite databases through one SQLiteOpenHelper subclass, chosen by constructor. The
 * splash-screen constructor opens a placeholder database and copies bundled Bible files from raw
 * resources into app storage. The Context constructor opens the info database, which holds
 * bookmarks, notes, highlights, reading history, discipleship progress and two pending-sync
 * queues. The sync methods change a local row and, for a qualifying Firebase user, mirror the
 * change at Highlights, BookMarks or Notes under uid/inserted_time; when the device has no
 * connection they also queue that time in pendingadd or pendingdelete. The inserted_time
 * millisecond string is therefore the key shared by local rows, cloud children and queue entries,
 * and getNote, getBookMark and getHighlight look rows up by it. Most methods open the database, do
 * one operation, close it and swallow exceptions, so callers see failures only as null or default
 * results.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;
import com.dalvitra.bibles.newstyle.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;


public final class BibleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Selects the schema behaviour. 0 is the splash-screen instance over bible_sample, whose
     * onCreate and onUpgrade do nothing. 1 is the info instance, whose callbacks build and rebuild
     * the user-data tables.
     */
    public final int mode;

    /**
     * Used for preferences, system services and nested helpers. copyDatabase casts it to
     * SplashActivity, so only an instance built by the SplashActivity constructor can call that
     * method without a ClassCastException.
     */
    public final Context context;

    public BibleDatabaseHelper(SplashActivity splashActivity) {
        // Version 2 is shared with the info helper, but the schema callbacks skip all work for
        // this instance because mode is 0.
        super(splashActivity, "bible_sample", null, 2);
        this.mode = 0;
        this.context = splashActivity;
        // mode and context must be assigned before this call, because opening the database can run
        // onCreate, which reads mode. On first launch this creates an empty bible_sample file and,
        // with it, the app's databases directory.
        getReadableDatabase();
        // Copy the default Bible list into the files directory
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = splashActivity.getResources().openRawResource(R.raw.bibles_default);
            // FileOutputStream does not create missing parent directories, so files/bibleconfig
            // must exist before the stream below opens.
            File configDir = new File(splashActivity.getFilesDir(), "bibleconfig");
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            File listFile = new File(configDir, "bibles_default.json");
            // There is no exists check here, and FileOutputStream truncates the target, so the
            // JSON list is rewritten from the resource on every launch. Any exception during the
            // copy is dropped without a trace.
            outputStream = new FileOutputStream(listFile);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }

        // Copy the bundled Bible databases from raw resources
        copyDatabase(R.raw.bible_kjv, "bible_kjv"); // King James Version
        copyDatabase(R.raw.bible_niv, "bible_niv"); // New International Version
        copyDatabase(R.raw.bible_ceb, "bible_ceb");
        copyDatabase(R.raw.bible_hau, "bible_hau"); // Hausa Version
        copyDatabase(R.raw.bible_sho, "bible_sho"); // Shona Version
        copyDatabase(R.raw.bible_zul, "bible_zul"); // Zulu Version
        copyDatabase(R.raw.bible_names, "bible_names");
        copyDatabase(R.raw.tp_bible, "tp_bible");
    }

    /**
     * Copies a raw resource byte for byte to getDatabasePath(databaseName), the location
     * SQLiteOpenHelper uses for a database of that name. An existing file is never overwritten, so
     * the eight calls in the constructor do real work only on first launch or after a failed copy.
     * Shipping a changed bundled database therefore needs a new name or removal of the old file.
     */
    public void copyDatabase(int bibleResId, String databaseName) {
        // Precondition: context must be a SplashActivity, as it is only when the first constructor
        // built this instance.
        SplashActivity splashActivity = (SplashActivity) context;
        File outFile = splashActivity.getDatabasePath(databaseName);

        if (!outFile.exists()) {
            OutputStream outputStream = null;
            InputStream inputStream = null;

            try {
                //Create parent directories if they don't exist
                File parent = outFile.getParentFile();
                // The getReadableDatabase call in the constructor usually creates the databases
                // directory already; this check keeps the copy working when it has not.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                // Open the database file from raw resources
                inputStream = splashActivity.getResources().openRawResource(bibleResId);

                // Create the target file
                outputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[4096];
                int length;
                // Each read returns up to 4096 bytes, and a non-positive result ends the loop. For
                // example, a 10,000-byte resource is typically written as 4096, 4096 and then 1808
                // bytes.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy would pass the exists check above at every later start.
                outFile.delete();
            } finally {
                // Ensure streams are closed properly
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }


    // Helper for the user data database (bookmarks, notes, highlights, history)
    public BibleDatabaseHelper(Context context) {
        // Builds a mode 1 helper over the info database. Nothing is opened here, so onCreate runs
        // lazily on the first getReadableDatabase or getWritableDatabase call. The sync methods
        // create short-lived instances of this kind to reach the pending queues.
        super(context, "info", null, 2);
        this.mode = 1;
        this.context = context;
    }


    /**
     * Runs when the info database is first created, and again from onUpgrade. All seven statements
     * share one try, so a failure on one skips every later table and is only printed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (this.mode) {
            case 0:
                break;
            default:
                try {
                    // Both queue tables are keyed by inserted_time, so an item has at most one
                    // pending add and one pending delete. type records which kind of item the
                    // entry belongs to: "bookmark", "note" or "highlight".
                    String pendingAddTable = ("create table pendingadd (inserted_time  text  primary key ,type text)");
                    String pendingDeleteTable = ("create table pendingdelete (inserted_time  text  primary key ,type text)");
                    // Every primary key here is a text column built by the caller. Inserting a
                    // duplicate key fails unless a conflict rule is passed, which every insert
                    // method in this class does.
                    String bookmarkTable = ("create table bookmark (verse_numbers  text  primary key ,verse text,book text,chapter text,verseNumber text,bookName text,book_version text,inserted_time text)");
                    String notesTable = ("create table notes (note_name text  primary key ,note text,book text,chapter text,verseNumber text,bookName text,book_version text,isUserNote boolean,inserted_time text)");
                    String historyTable = ("create table history (book_and_chapter text  primary key ,book text,chapter text,book_version text,chapter_count text,inserted_time text)");
                    // book_and_chapter_and_verse is the key removeHighlight deletes by.
                    // inserted_time is the key getHighlight and the Highlights cloud node use.
                    String highlightsTable = ("create table highlights (book_and_chapter_and_verse text  primary key ,book text,chapter text,verseNumber text,bookName text,book_version text,color text,verse_text text,inserted_time text,chapter_count text)");
                    String discipleshipTable = ("create table discipleship (discipleship_name text  primary key ,is_read boolean,inserted_time text)");

                    db.execSQL(pendingAddTable);
                    db.execSQL(pendingDeleteTable);
                    db.execSQL(bookmarkTable);
                    db.execSQL(notesTable);
                    db.execSQL(historyTable);
                    db.execSQL(highlightsTable);
                    db.execSQL(discipleshipTable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * For the info database, any version change runs the drops below and then rebuilds through
     * onCreate. Rows in the dropped tables are lost rather than migrated, and oldVersion and
     * newVersion are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.mode) {
            case 0:
                break;
            default:
                db.execSQL("DROP TABLE IF EXISTS " + "bookmark");
                db.execSQL("DROP TABLE IF EXISTS " + "notes");
                db.execSQL("DROP TABLE IF EXISTS " + "history");
                db.execSQL("DROP TABLE IF EXISTS " + "highlights");
                db.execSQL("DROP TABLE IF EXISTS " + "pendingdelete");
                db.execSQL("DROP TABLE IF EXISTS " + "pendingadd");
                onCreate(db);
                break;
        }
    }


    /**
     * Deletes one bookmark by its verse_numbers key and, for a qualifying user, removes its cloud
     * copy at BookMarks/uid/inserted_time. The inserted_time must be read before the local delete,
     * because it is the only link between the row, the cloud child and any queue entry.
     */
    public void removeBookmark(String verseNumbers) {
        SharedPreferences loggedInShared = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
        // The flag defaults to false when it was never stored. A user with no saved value is
        // therefore treated as a non-Google account and must be email-verified for the cloud step
        // to run.
        boolean usingGoogleAccount = loggedInShared.getBoolean("default", false);

        FirebaseDatabase.getInstance().getReference("Highlights");
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("BookMarks");
        FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String key_ = firebaseUser != null ? firebaseUser.getUid() : null;

        // Sync only for a signed-in user who uses a Google account or is verified
        boolean updateValues = false;
        // updateValues true means skip the cloud step. With no user it is true; with the Google
        // flag set it stays false; otherwise it is true only for an unverified email. For example,
        // a signed-in user with a verified email and no Google flag gets false, so the cloud
        // delete runs.
        if (firebaseUser == null) { // no user signed in
            updateValues = true;
        } else if (!usingGoogleAccount) {
            updateValues = !firebaseUser.isEmailVerified();
        }

        // A read handle is enough for the lookup. It is closed before the writable handle further
        // down is opened.
        SQLiteDatabase dbm = this.getReadableDatabase();
        String selectionQuery = "SELECT inserted_time FROM bookmark WHERE verse_numbers = ?;";
        String insertedTime = "";
        try {
            Cursor cursor = dbm.rawQuery(selectionQuery, new String[]{verseNumbers});
            // verse_numbers is the primary key, so at most one row matches. When none does,
            // insertedTime keeps its initial value, and the queue and cloud steps below use that
            // value as their key.
            if (cursor.moveToLast()) {
                do {
                    insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                dbm.close();
            } else {
                cursor.close();
            }
        } catch (Exception exception) {
        } finally {
            if (dbm != null && dbm.isOpen()) dbm.close();
        }

        // The cloud work runs only when updateValues is false. In that case firebaseUser is
        // non-null, so key_ holds a uid for the child lookup.
        if (!updateValues) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network and is handled the same as a
            // disconnected one. Only then is the delete also recorded in pendingdelete under the
            // item's time.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                try {
                    new BibleDatabaseHelper(context).insertPendingDelete(insertedTime, "bookmark");
                } catch (Exception e) {
                }
            }
            new BibleDatabaseHelper(context).removePendingAdd(insertedTime);
            // Any pending add for the same time is dropped first, since the item is being removed.
            // The cloud delete is then issued whether the device is online or not; setValue(null)
            // removes the child, and the listener is attached for success only.
            reference.child(key_).child(insertedTime).setValue(null)
                    .addOnSuccessListener(new CloudWriteListener(3));
        }

        // The local row is deleted last, even when updateValues is true, so a signed-out user
        // still loses the bookmark on the device.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.delete("bookmark", "verse_numbers=?", new String[]{verseNumbers});
            database.close();
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }

    /**
     * Follows the same sequence as removeBookmark for the notes table, keyed by note_name. The
     * queue type is "note" and the cloud node is Notes.
     */
    public void removeNote(String noteName) {
        SharedPreferences loggedInShared = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
        boolean usingGoogleAccount = loggedInShared.getBoolean("default", false);

        FirebaseDatabase.getInstance().getReference("Highlights");
        FirebaseDatabase.getInstance().getReference("BookMarks");
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String key_ = firebaseUser != null ? firebaseUser.getUid() : null;

        // Sync only for a signed-in user who uses a Google account or is verified
        boolean updateValues = false;
        if (firebaseUser == null) { // no user signed in
            updateValues = true;
        } else if (!usingGoogleAccount) {
            updateValues = !firebaseUser.isEmailVerified();
        }

        SQLiteDatabase dbm = this.getReadableDatabase();
        String selectionQuery = "SELECT inserted_time FROM notes WHERE note_name = ?;";
        String insertedTime = "";
        try {
            Cursor cursor = dbm.rawQuery(selectionQuery, new String[]{noteName});
            if (cursor.moveToLast()) {
                do {
                    insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                dbm.close();
            } else {
                cursor.close();
            }
        } catch (Exception exception) {
        } finally {
            if (dbm != null && dbm.isOpen()) dbm.close();
        }

        if (!updateValues) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                try {
                    new BibleDatabaseHelper(context).insertPendingDelete(insertedTime, "note");
                } catch (Exception e) {
                }
            }
            new BibleDatabaseHelper(context).removePendingAdd(insertedTime);
            reference.child(key_).child(insertedTime).setValue(null)
                    .addOnSuccessListener(new CloudWriteListener(7));
        }

        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.delete("notes", "note_name=?", new String[]{noteName});
            database.close();
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }

    /**
     * Follows the same sequence as removeBookmark for highlights, keyed by
     * book_and_chapter_and_verse. The queue type is "highlight" and the cloud node is Highlights.
     * A failure of the final delete is printed rather than dropped.
     */
    public void removeHighlight(String bookChapterVerse) {
        SharedPreferences loggedInShared = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
        boolean usingGoogleAccount = loggedInShared.getBoolean("default", false);

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Highlights");
        FirebaseDatabase.getInstance().getReference("BookMarks");
        FirebaseDatabase.getInstance().getReference("Notes");
        FirebaseDatabase.getInstance().getReference("Error");

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String key_ = firebaseUser != null ? firebaseUser.getUid() : null;

        // Sync only for a signed-in user who uses a Google account or is verified
        boolean updateValues = false;
        if (firebaseUser == null) { // no user signed in
            updateValues = true;
        } else if (!usingGoogleAccount) {
            updateValues = !firebaseUser.isEmailVerified();
        }

        // The lookup uses a writable handle, but it is closed in the finally block before the
        // delete below opens another one.
        SQLiteDatabase database = this.getWritableDatabase();
        String selectionQuery = "SELECT inserted_time FROM highlights WHERE book_and_chapter_and_verse = ?;";
        String insertedTime = "";
        try {
            Cursor cursor = database.rawQuery(selectionQuery, new String[]{bookChapterVerse});
            if (cursor.moveToLast()) {
                do {
                    insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                } while (cursor.moveToPrevious());
                cursor.close();
                database.close();
            } else {
                cursor.close();
            }
        } catch (Exception exception) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }

        if (!updateValues) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                try {
                    new BibleDatabaseHelper(context).insertPendingDelete(insertedTime, "highlight");
                } catch (Exception e) {
                }
            }
            new BibleDatabaseHelper(context).removePendingAdd(insertedTime);
            reference.child(key_).child(insertedTime).setValue(null)
                    .addOnSuccessListener(new CloudWriteListener(6));
        }

        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            writableDatabase.delete("highlights", "book_and_chapter_and_verse=?", new String[]{bookChapterVerse});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writableDatabase != null && writableDatabase.isOpen()) writableDatabase.close();
        }
    }


    /**
     * Records the last visit to a chapter with a fresh millisecond time; nothing is synced to the
     * cloud.
     */
    public void insertHistory(String book, String chapter, String book_version, String chapter_count) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // The key joins only book and chapter, without book_version. For example, reading
            // Genesis 3 in one version and then in another leaves a single "Genesis 3" row
            // carrying the second version and the later time.
            String key = (book + " " + chapter);
            String insertTime = String.valueOf(System.currentTimeMillis());

            ContentValues contentValues = new ContentValues();
            contentValues.put("book", book);
            contentValues.put("chapter", chapter);
            contentValues.put("chapter_count", chapter_count);
            contentValues.put("book_version", book_version);
            contentValues.put("book_and_chapter", key);
            contentValues.put("inserted_time", insertTime);
            // CONFLICT_REPLACE deletes the earlier row with the same key before inserting, so
            // history keeps one row per book and chapter, with its time moved to the latest visit.
            database.insertWithOnConflict("history", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }

    /**
     * Stores a note under the caller's inserted_time, with no cloud sync. CONFLICT_IGNORE leaves
     * an existing row with the same note_name untouched, so a call for a name already present
     * changes nothing; insertNoteAndSync replaces such a row instead.
     */
    public void saveNote(String noteName, String note, String book, String chapter, String verseNumber, String bookName, String book_version, String inseertTime, Boolean isUserNote) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("note_name", noteName);
            contentValues.put("note", note);
            contentValues.put("book", book);
            contentValues.put("chapter", chapter);
            contentValues.put("verseNumber", verseNumber);
            contentValues.put("bookName", bookName);
            contentValues.put("book_version", book_version);
            // SQLite has no boolean type, so ContentValues stores the Boolean as 1 or 0, and
            // getNote turns it back with != 0. A null Boolean is stored as NULL, which getNote
            // then reads as false.
            contentValues.put("isUserNote", isUserNote);
            contentValues.put("inserted_time", inseertTime);
            database.insertWithOnConflict("notes", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            database.close();
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }


    /**
     * CONFLICT_REPLACE overwrites a note with the same note_name and gives it a fresh
     * inserted_time. Because the cloud key is that time, the cloud entry stored under the previous
     * time is removed when the new one is written.
     */
    public void insertNoteAndSync(String nots, String note, String book, String chapter, String verseNumber, String bookName, String book_version, Boolean isUserNote) {
        // The row is written locally before any cloud check, so the note is saved even for a
        // signed-out user or an unverified email.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("note_name", nots);
            contentValues.put("note", note);
            contentValues.put("book", book);
            contentValues.put("chapter", chapter);
            contentValues.put("verseNumber", verseNumber);
            contentValues.put("bookName", bookName);
            contentValues.put("book_version", book_version);
            contentValues.put("isUserNote", isUserNote);
            String insertTime = String.valueOf(System.currentTimeMillis());
            contentValues.put("inserted_time", insertTime);
            String key_ = null;
            // The previous time must be read before the replace, because CONFLICT_REPLACE deletes
            // the old row and with it the only record of the old cloud key. A new note has no row,
            // so previousTime is null and no cloud delete follows.
            Cursor previous = database.rawQuery("SELECT inserted_time FROM notes WHERE note_name = ?;", new String[]{nots});
            String previousTime = previous.moveToFirst() ? previous.getString(0) : null;
            previous.close();
            database.insertWithOnConflict("notes", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();

            // The pojo carries the same insertTime as the row, so the cloud key equals the local
            // inserted_time, and getNote can find the row from a cloud key.
            NotesPojo notesPojo = new NotesPojo(nots, note, book, chapter, verseNumber, bookName, book_version, insertTime, isUserNote);

            boolean updateValues = false;
            SharedPreferences loggedInShared = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
            boolean usingGoogleAccount = loggedInShared.getBoolean("default", false);

            FirebaseDatabase.getInstance().getReference("Highlights");
            FirebaseDatabase.getInstance().getReference("BookMarks");
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Notes");
            FirebaseDatabase.getInstance().getReference("Error");

            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (null != firebaseUser)
                key_ = firebaseUser.getUid();

            // Sync only for a signed-in user who uses a Google account or is verified
            if (firebaseUser == null) { // no user signed in
                updateValues = true;
            } else if (!usingGoogleAccount) {
                updateValues = !firebaseUser.isEmailVerified();
            }

            if (!updateValues) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // When offline, the new time is also queued in pendingadd with type "note". The
                // cloud write below is issued in both cases.
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    try {
                        BibleDatabaseHelper database_ = new BibleDatabaseHelper(context);
                        database_.insertPendingAdd(notesPojo.getInserted_time(), "note");
                    } catch (Exception e) {
                    }
                }

                reference.child(key_).child(notesPojo.getInserted_time()).setValue(notesPojo)
                        .addOnCompleteListener(new CloudWriteListener(6));
                // The equality guard covers an old and a new time from the same millisecond. In
                // that case deleting the previous child would erase the entry that was just
                // written.
                if (previousTime != null && !previousTime.equals(insertTime)) reference.child(key_).child(previousTime).setValue(null);
            }
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }

    /**
     * Same flow as insertNoteAndSync for one bookmarked verse: the row is replaced under its
     * verse_numbers key with a fresh inserted_time, which is also the cloud key and the pending
     * queue key (type "bookmark").
     */
    public void insertBookmarkAndSync(String verseNumbers, String verse, String book, String chapter, String verseNumber, String bookName, String book_version) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("verse_numbers", verseNumbers);
            contentValues.put("verse", verse);
            contentValues.put("book", book);
            contentValues.put("chapter", chapter);
            contentValues.put("verseNumber", verseNumber);
            contentValues.put("bookName", bookName);
            contentValues.put("book_version", book_version);
            String insertTime = String.valueOf(System.currentTimeMillis());
            contentValues.put("inserted_time", insertTime);
            String key_ = null;
            database.insertWithOnConflict("bookmark", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();

            BookMarksPojo bookMarksPojo = new BookMarksPojo(verseNumbers, verse, book, chapter, verseNumber, bookName, book_version, insertTime);

            boolean updateValues = false;
            SharedPreferences loggedInShared = context.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
            boolean usingGoogleAccount = loggedInShared.getBoolean("default", false);

            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("BookMarks");

            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (null != firebaseUser)
                key_ = firebaseUser.getUid();

            // Sync only for a signed-in user who uses a Google account or is verified
            if (firebaseUser == null) { // no user signed in
                updateValues = true;
            } else if (!usingGoogleAccount) {
                updateValues = !firebaseUser.isEmailVerified();
            }

            if (!updateValues) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    try {
                        // The queue type "bookmark" matches the type removeBookmark uses for
                        // pending deletes, so both queues name bookmarks the same way.
                        new BibleDatabaseHelper(context).insertPendingAdd(insertTime, "bookmark");
                    } catch (Exception e) {
                    }
                }

                // key_ is non-null in this branch, since updateValues is false only when
                // firebaseUser exists.
                reference.child(key_).child(insertTime).setValue(bookMarksPojo)
                        .addOnCompleteListener(new CloudWriteListener(6));
            }
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
    }

    /**
     * Looks a note up by inserted_time, the cloud key, rather than by note_name. It returns null
     * when no row matches or a read fails.
     */
    public NotesPojo getNote(String key) {
        SQLiteDatabase dbm = this.getReadableDatabase();
        String selectionQuery = "SELECT * FROM notes WHERE inserted_time = ?;";
        NotesPojo notesPojo = null;
        try {
            Cursor cursor = dbm.rawQuery(selectionQuery, new String[]{key});
            // inserted_time is not the primary key, so more than one row can match. Walking from
            // the last row back to the first leaves the first matching row in notesPojo.
            if (cursor.moveToLast()) {
                do {
                    String note_name = cursor.getString(cursor.getColumnIndexOrThrow("note_name"));
                    String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String book_version = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    // 0 or NULL becomes false, and any other stored integer becomes true.
                    int isUserNote = cursor.getInt(cursor.getColumnIndexOrThrow("isUserNote"));
                    String inserted_time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    notesPojo = new NotesPojo(note_name, note, book, chapter, verseNumber, bookName, book_version, inserted_time, isUserNote != 0);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception exception) {
        } finally {
            if (dbm != null && dbm.isOpen()) dbm.close();
        }
        return notesPojo;
    }

    /**
     * Records one item awaiting a cloud add, keyed by its time. CONFLICT_REPLACE overwrites
     * instead of failing on the primary key: ("123","note") followed by ("123","bookmark") leaves
     * one row of type bookmark.
     */
    public void insertPendingAdd(String time, String action) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", action);
            contentValues.put("inserted_time", time);
            db.insertWithOnConflict(" pendingadd", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * This is the pendingdelete counterpart of insertPendingAdd, with the same
     * replace-on-duplicate rule for a repeated time.
     */
    public void insertPendingDelete(String time, String action) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", action);
            contentValues.put("inserted_time", time);
            db.insertWithOnConflict(" pendingdelete", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Removes the pending add for one time. A time that is not queued deletes zero rows and is not
     * treated as an error.
     */
    public void removePendingAdd(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(" pendingadd", "inserted_time=?", new String[]{key});
            db.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * This is the pendingdelete counterpart of removePendingAdd, with the same zero-row case for a
     * time that is not queued.
     */
    public void removePendingDelete(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(" pendingdelete", "inserted_time=?", new String[]{key});
            db.close();
        } catch (Exception e) {
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    /**
     * Looks a bookmark up by inserted_time and returns null when none matches or a read fails.
     * Walking from the last row back to the first leaves the first matching row.
     */
    public BookMarksPojo getBookMark(String key) {
        SQLiteDatabase dbm = this.getReadableDatabase();
        String selectionQuery = "SELECT * FROM bookmark WHERE inserted_time = ?;";
        BookMarksPojo bookMarksPojo = null;
        try {
            Cursor cursor = dbm.rawQuery(selectionQuery, new String[]{key});
            if (cursor.moveToLast()) {
                do {
                    String verse_numbers = cursor.getString(cursor.getColumnIndexOrThrow("verse_numbers"));
                    String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String book_version = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    String inserted_time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    // Html.fromHtml parses the stored verse as HTML, and toString keeps only its
                    // text. For example, "<b>In</b> the beginning" becomes "In the beginning".
                    bookMarksPojo = new BookMarksPojo(verse_numbers, Html.fromHtml(verse).toString(), book, chapter, verseNumber, bookName, book_version, inserted_time);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } catch (Exception exception) {
        } finally {
            if (dbm != null && dbm.isOpen()) dbm.close();
        }
        return bookMarksPojo;
    }

    /**
     * Looks a highlight up by inserted_time and returns null when none matches or a read fails.
     * Only the cursor is closed here; the database handle is left open.
     */
    public HighLightsPojo getHighlight(String key) {
        SQLiteDatabase dbm = this.getReadableDatabase();
        String selectionQuery = "SELECT * FROM highlights WHERE inserted_time = ?;";
        HighLightsPojo bookMarksPojo = null;
        try {
            Cursor cursor = dbm.rawQuery(selectionQuery, new String[]{key});
            if (cursor.moveToLast()) {
                do {
                    String book_and_chapter_and_verse = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter_and_verse"));
                    String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                    String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                    String bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                    String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                    String verse_text = cursor.getString(cursor.getColumnIndexOrThrow("verse_text"));
                    String chapter_count = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                    String book_version = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                    String inserted_time = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                    bookMarksPojo = new HighLightsPojo(book_and_chapter_and_verse, book, chapter, verseNumber, bookName, book_version, color, verse_text,
                            inserted_time, chapter_count, inserted_time);
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // Both return paths give the pojo built so far, so an exception partway through still
            // yields null or the last complete row.
            return bookMarksPojo;
        } catch (Exception exception) {
            return bookMarksPojo;
        }

    }

    /**
     * Returns an open cursor over every highlight, or null if the query fails. The caller owns the
     * cursor and must close it.
     */
    public Cursor queryHighlights(boolean isDescending) {
        SQLiteDatabase database = this.getWritableDatabase();
        String selectionQuery;
        Cursor cursor = null;

        try {
            String order = isDescending ? "DESC" : "ASC";
            try {
                // CAST sorts by numeric value rather than by text. As text, "999" sorts after
                // "1000"; as integers, it comes first.
                selectionQuery = "SELECT * FROM highlights ORDER BY CAST(inserted_time AS INTEGER) " + order + ";";
            } catch (Exception e) {
                // Fallback ordering on the raw text column
                order = isDescending ? "DESC" : "ASC";
                selectionQuery = "SELECT * FROM highlights ORDER BY inserted_time " + order + ";";
            }
            // The database is left open because an open cursor still reads from it.
            cursor = database.rawQuery(selectionQuery, null);
        } catch (Exception e) {
        }
        // don't close database here since cursor is used outside
        return cursor;
    }

    /**
     * Reports whether a discipleship item is marked read. It returns false when no row matches,
     * the column is missing or the query fails.
     */
    public boolean isDiscipleshipRead(String name) {
        SQLiteDatabase database = this.getReadableDatabase();
        boolean isRead = false;
        try {
            // Query to check if the discipleship is marked as read
            String query = "SELECT is_read FROM discipleship WHERE discipleship_name = ?";
            Cursor cursor = database.rawQuery(query, new String[]{name});

            // discipleship_name is the primary key, so moveToFirst reaches the only possible
            // match.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("is_read");
                if (columnIndex != -1) {
                    isRead = cursor.getInt(columnIndex) == 1; // 1 means read
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) database.close();
        }
        return isRead;
    }

    private void createLegacy(SQLiteDatabase database) {}
    private void upgradeLegacy(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
