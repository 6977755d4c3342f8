/*
 * Wraps a prebuilt SQLite Bible file whose bible table holds one row per verse. It reads one
 * chapter's verses, runs substring searches over all books or one testament, and sets a verse's
 * bookmark flag. Reads use getReadableDatabase and return open cursors. The bookmark write closes
 * the database.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BibleTextDatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    public SQLiteDatabase database;

    /**
     * Opens the database at the given path with version 2. onCreate and onUpgrade do nothing, so
     * the file must already contain the bible table.
     */
    public BibleTextDatabaseHelper(Context context, String databasePath) {
        super(context, databasePath, null, 2);
        this.context = context;
    }

    /**
     * The returned cursor stays open; the caller must close it.
     */
    public final Cursor queryVerses(int chapterNumber, String bookName) {
        String query = "SELECT content,verse FROM bible where book = ? and chapter = ?";
        SQLiteDatabase db = getReadableDatabase();
        // Both values are bound as text: chapter 3 becomes "3", and a null bookName becomes the
        // text "null" through String.valueOf.
        return db.rawQuery(query, new String[]{String.valueOf(bookName), String.valueOf(chapterNumber)});
    }

    public final Cursor searchVerses(String filter, String query) {
        SQLiteDatabase db = getReadableDatabase();
        // The query is wrapped in % for a substring match, so % or _ typed by the user act as
        // wildcards.
        String preparedQuery = "%" + query + "%";
        // The filter must be exactly "All", "New" or "Old"; any other value returns null.
        if (filter.equals("All")) {
            String sql = "SELECT book,chapter,verse,content FROM bible where content LIKE ?";
            // Only content is filtered; columns come back as book, chapter, verse and content, in
            // that order.
            return db.rawQuery(sql, new String[]{preparedQuery});
        } else if (filter.equals("New")) {
            // New and Old split at the same boundary, so no row can match both filters.
            String sql = "SELECT book,chapter,verse,content FROM bible where book >'39' and content like ?";
            return db.rawQuery(sql, new String[]{preparedQuery});
        } else {
            if (filter.equals("Old")) {
                String sql = "SELECT book,chapter,verse,content FROM bible where book <'40' and content like ?";
                return db.rawQuery(sql, new String[]{preparedQuery});
            }
            return null;
        }
    }

    /**
     * Errors are printed and ignored. The database is closed afterwards, and later reads reopen
     * it.
     */
    public final void setBookmarked(String bookName, String chapterNumber, String verseNumber, boolean isBookmarked) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues value = new ContentValues();
            // SQLite stores the boolean as 1 or 0.
            value.put("isBookMarked", isBookmarked);
            String[] args = {bookName, chapterNumber, verseNumber};
            // All three keys are matched as text, and the number of rows updated is not checked,
            // so a verse that does not exist changes nothing and raises no error.
            database.update("bible", value, "book  = ? AND  chapter  = ? AND  verse  = ?", args);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
