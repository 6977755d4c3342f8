/*
 * Click handler for a colour swatch that applies one colour code to every selected verse. Each
 * verse is updated in four places: its in-memory VerseItem, the repository, the local highlights
 * table, and, for a signed-in user with the Google flag or a verified email, the Highlights cloud
 * node under uid and inserted time. All context comes from the adapter's public fields. The
 * selection is always cleared; with no selection or no items, clearing is the only action.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bibles.data.HighLightsPojo;

public final class HighlightSaveListener implements View.OnClickListener {
    public final ColorPickerAdapter adapter;
    /**
     * Integer swatch code from the adapter, written everywhere as its decimal string.
     */
    public final int color;

    public HighlightSaveListener(ColorPickerAdapter colorPickerAdapter, int color) {
        this.adapter = colorPickerAdapter;
        this.color = color;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
            // Both lists must be non-null and non-empty, or the method skips straight to
            // clearSelection at the end.
            if (this.adapter.selectedIds != null && !this.adapter.selectedIds.isEmpty() && this.adapter.highlightItems != null && !this.adapter.highlightItems.isEmpty()) {
                // In-memory items all get the new colour before any storage write, so an exception
                // during a later write leaves them recoloured.
                for (int i = 0; i < this.adapter.selectedIds.size(); i++) {
                    ((VerseItem) this.adapter.highlightItems.get((Integer) this.adapter.selectedIds.get(i))).highlightColor = String.valueOf(this.color);
                }
                // Each verse is persisted separately, with its own database open and close.
                for (int i2 = 0; i2 < this.adapter.selectedIds.size(); i2++) {
                    VerseItem verseItem = (VerseItem) this.adapter.highlightItems.get((Integer) this.adapter.selectedIds.get(i2));
                    this.adapter.highlightStore.updateColorCode(this.adapter.bookName, this.adapter.chapter, verseItem.verseNumber, String.valueOf(this.color));
                    BibleDatabaseHelper database = this.adapter.database;
                    String bookId = String.valueOf(this.adapter.book);
                    String chapter = this.adapter.chapter;
                    String verseNumber = verseItem.verseNumber;
                    String bookName = this.adapter.bookName;
                    String bookVersion = this.adapter.bookVersion;
                    String colorCode = String.valueOf(this.color);
                    String verseText = verseItem.text;
                    System.currentTimeMillis();
                    String chapterCount = String.valueOf(this.adapter.chapterCount);
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    try {
                        ContentValues values = new ContentValues();
                        // Composite key in book#chapter#verse form; book 1, chapter "3", verse
                        // "16" gives "1#3#16". The same string becomes the pojo key.
                        values.put("book_and_chapter_and_verse", bookId + "#" + chapter + "#" + verseNumber);
                        values.put("book", bookId);
                        values.put("chapter", chapter);
                        values.put("verseNumber", verseNumber);
                        values.put("bookName", bookName);
                        values.put("book_version", bookVersion);
                        values.put("color", colorCode);
                        values.put("verse_text", verseText);
                        // One timestamp serves as the row time, the cloud child key and both time
                        // fields of the pojo.
                        String insertedTime = String.valueOf(System.currentTimeMillis());
                        values.put("inserted_time", insertedTime);
                        values.put("chapter_count", chapterCount);
                        String userId = null;
                        // Conflict algorithm 5 is CONFLICT_REPLACE, so a row clashing on a unique
                        // constraint is replaced by this one.
                        writableDatabase.insertWithOnConflict("highlights", null, values, 5);
                        writableDatabase.close();
                        String key = bookId + "#" + chapter + "#" + verseNumber;
                        HighLightsPojo pojo = new HighLightsPojo(key, bookId, chapter, verseNumber, bookName, bookVersion, colorCode, verseText, insertedTime, chapterCount, insertedTime);
                        Context context = database.context;
                        // Preference file "loggedInWithGoogle", key "default", false when absent.
                        boolean loggedInWithGoogle = context.getSharedPreferences("loggedInWithGoogle", 0)
                                .getBoolean("default", false);
                        DatabaseReference highlightRef = FirebaseDatabase.getInstance().getReference("Highlights");
                        FirebaseDatabase.getInstance().getReference("BookMarks");
                        FirebaseDatabase.getInstance().getReference("Notes");
                        FirebaseDatabase.getInstance().getReference("Error");
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (firebaseUser != null) {
                            // userId stays null without a user; the upload branch runs only when a
                            // user exists.
                            userId = firebaseUser.getUid();
                        }
                        // Same rule as sign-out cleanup: a current user, plus either the Google
                        // flag or a verified email.
                        boolean skipUpload = true;
                        if (firebaseUser != null) {
                            // Example: flag false with an unverified email skips the upload; flag
                            // true uploads whether or not the email is verified.
                            skipUpload = loggedInWithGoogle ? false : !firebaseUser.isEmailVerified();
                        }
                        if (!skipUpload) {
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext()
                                    .getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            // Offline: remember the change so it can be synced later
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                                // A failure to record the pending add is swallowed so that the
                                // cloud write below is still issued.
                                try {
                                    new BibleDatabaseHelper(context).insertPendingAdd(pojo.getInserted_time(), "highlight");
                                } catch (Exception ignored) {
                                }
                            }
                            // The write is issued online or offline; offline, the pending record
                            // above exists in addition.
                            highlightRef.child(userId).child(pojo.getInserted_time()).setValue(pojo)
                                    .addOnCompleteListener(new CloudWriteListener(5));
                        }
                    } catch (Exception e) {
                        // An exception is printed and the loop moves on to the next selected
                        // verse.
                        e.printStackTrace();
                    } finally {
                        if (writableDatabase != null && writableDatabase.isOpen()) {
                            writableDatabase.close();
                        }
                    }
                }
                // The selection is cleared only after every selected verse has been processed.
                this.adapter.callback.clearSelection();
                BackgroundExecutor.executor.execute(new ModeRunnable(0));
                return;
            }
            this.adapter.callback.clearSelection();
    }
}
