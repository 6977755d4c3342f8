/*
 * Deletes one history row when a dialog button is clicked, then removes it from the adapter's
 * lists. The database delete runs first, and the adapter is changed only if the delete did not
 * throw. When the visible list becomes empty, the host's container view is shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import java.util.ArrayList;

public final class DeleteHistoryClickListener implements DialogInterface.OnClickListener {

    public final HistoryAdapter host;
    public final HistoryItem entry;
    public final int position;

    public DeleteHistoryClickListener(HistoryAdapter HistoryAdapter, HistoryItem entry, int position) {
        this.host = HistoryAdapter;
        this.entry = entry;
        this.position = position;
    }

    /**
     * which is ignored, so any dialog button this listener is attached to triggers the delete.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HistoryAdapter host = this.host;
        ArrayList entries = host.items;
        SQLiteOpenHelper helper = new BibleDatabaseHelper(host.context);
        String bookAndChapter = this.entry.text;
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            // Every row whose book_and_chapter equals the entry text is deleted, so duplicates are
            // removed together.
            database.delete("history", "book_and_chapter=?", new String[]{bookAndChapter});
            database.close();
        } catch (Exception e) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // The entry stays listed, as it stays stored.
            return;
        } catch (Throwable th) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Errors that are not Exceptions are rethrown after the database is closed.
            throw th;
        }
        int position = this.position;
        // The row removed from items at position is also removed from allItems, so both lists stay
        // in step. position must still point to that row.
        host.allItems.remove(entries.remove(position));
        host.notifyItemRangeRemoved(position, 1);
        if (entries.isEmpty()) {
            host.container.setVisibility(View.VISIBLE);
        }
    }
}
