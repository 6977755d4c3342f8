package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import app.data.BibleRepository;

import com.dalvitra.bibles.data.BookMarksPojo;

import java.util.ArrayList;

/**
 * BookMarkDeleteListener - Handles bookmark deletion operations.
 *
 * Responsibilities:
 * • Remove bookmark from database
 * • Update all Bible version tables
 * • Remove item from adapter's list
 * • Show confirmation toast
 * • Update empty view state
 */
public final class BookMarkDeleteListener implements DialogInterface.OnClickListener {

    /**
     * Field declarations
     */
    public final int position;
    public final VerseListAdapter host;
    public final BookMarksPojo bookMark;
    public final String book;
    public final String chapter;
    public final String verse;

    public BookMarkDeleteListener(VerseListAdapter host, BookMarksPojo bookMark, String book, String chapter, String verse, int position) {
        this.host = host;
        this.bookMark = bookMark;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.position = position;
    }

    /**
     * Deletes the bookmark, clears its flag in every Bible version and updates the list.
     * @param dialog (dialog)
     * @param which (which)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isBookmarked;
        String book2;
        String chap;
        String verse;

        VerseListAdapter adapter = BookMarkDeleteListener.this.host;
        BookMarksPojo bookmark = BookMarkDeleteListener.this.bookMark;
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(adapter.context);
        // The bookmark row is removed by its verse numbers, while each version table below is
        // matched by book, chapter and verse.
        dbHelper.removeBookmark(bookmark.getVerse_numbers());

        VerseListAdapter vl = adapter;
        ArrayList bibleDatabases = new BibleRepository(vl.context, 3).getBibleDatabases();
        
        // The flag is cleared in every installed Bible database, so none of them keeps this verse
        // marked.
        isBookmarked = false;
        book2 = BookMarkDeleteListener.this.book;
        chap = BookMarkDeleteListener.this.chapter;
        verse = BookMarkDeleteListener.this.verse;
        for (Object bibleDatabase : bibleDatabases) {
            ((BibleTextDatabaseHelper) bibleDatabase).setBookmarked(book2, chap, verse, isBookmarked);
        }
        // position is taken as an index and must still be in range, or this throws after the
        // database rows have already changed.
        adapter.allItems.remove(adapter.items.remove(BookMarkDeleteListener.this.position));
        adapter.notifyItemRangeRemoved(BookMarkDeleteListener.this.position, 1);
        adapter.notifyDataSetChanged();
        VerseListAdapter verseListAdapter = adapter;
        Context context = verseListAdapter.context;
        // Each "#" becomes ":", so "3#16" reads "3:16"; toast length 0 is short.
        Toast.makeText(context, bookmark.getVerse_numbers().replaceAll("#", ":") + " removed from bookmarks", 0).show();
        // emptyView must be a TextView. Visibility 0 (VISIBLE) is set when no bookmarks remain,
        // and 8 (GONE) otherwise.
        if (verseListAdapter.items.size() == 0) {
            ((TextView) verseListAdapter.emptyView).setVisibility(0);
        } else {
            ((TextView) verseListAdapter.emptyView).setVisibility(8);
        }
    }
}
