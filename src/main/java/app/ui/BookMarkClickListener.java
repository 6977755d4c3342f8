package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.newstyle.MainActivity;

import store.ReadingTargetStore;

/**
 * BookMarkClickListener - Handles click events for individual bookmark items with mode-specific behaviors.
 *
 * Responsibilities:
 * • Copy bookmark content to clipboard
 * • Share bookmark content via Android share intent
 * • Navigate to bookmarked Bible verses
 */
public final class BookMarkClickListener implements View.OnClickListener {

    /**
     * Field declarations
     */
    public final VerseListAdapter host;
    public final BookMarksPojo bookMark;
    public final int mode;

    /**
     * Creates listener for navigation mode.
     *
     * @param host     parent VerseListAdapter
     * @param bookMark bookmark pojo
     * @param events   ignored; navigation mode is always used
     */
    public BookMarkClickListener(VerseListAdapter host, BookMarksPojo bookMark, int events) {
        this.mode = 0;
        this.host = host;
        this.bookMark = bookMark;
    }

    /**
     * Base constructor.
     *
     * @param host     parent VerseListAdapter
     * @param bookMark bookmark pojo
     * @param mode     action mode
     * @param d        unused marker distinguishing this constructor
     */
    public BookMarkClickListener(VerseListAdapter host, BookMarksPojo bookMark, int mode, byte d) {
        this.mode = mode;
        this.host = host;
        this.bookMark = bookMark;
    }

    /**
     * Handles click events for bookmark items based on specified mode.
     *
     * Three modes are supported:
     * • Mode 0 (Navigation): Navigates to the Bible verse represented by the bookmark
     * • Mode 1 (Share): Opens Android share dialog with verse text
     * • Mode 2 (Copy): Copies verse text to clipboard
     *
     * Navigation mode (0) sets the current book, chapter, and verse from the bookmark,
     * then navigates back to the appropriate reading interface. Share mode (1) creates
     * a share intent with properly formatted verse content and version. Copy mode (2)
     * places formatted verse text on the system clipboard.
     */
    @Override
    public final void onClick(View view) {
        // Mode 1 shares and mode 2 copies; mode 0 and any other value navigate.
        switch (mode) {
            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                BookMarksPojo bookMarkRecord = bookMark;
                intent.putExtra(Intent.EXTRA_TEXT, VerseListAdapter.buildShareText(host, bookMarkRecord.getVerse_numbers(), bookMarkRecord.getVerse(), bookMarkRecord.getBook_version()));
                intent.setType("text/plain");
                // The chooser title uses the verse numbers as stored, with any "#" left in.
                host.context.startActivity(Intent.createChooser(intent, "Share " + bookMarkRecord.getVerse_numbers()));
                return;
            case 2:
                BookMarksPojo bookmark = bookMark;
                String verse_numbers = bookmark.getVerse_numbers();
                String verse = bookmark.getVerse();
                String book_version = bookmark.getBook_version();
                VerseListAdapter adapter = host;
                String shareText = VerseListAdapter.buildShareText(adapter, verse_numbers, verse, book_version);
                Context context = adapter.context;
                // The toast is shown before the copy, so it appears even when the copy throws;
                // that exception is ignored.
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                try {
                    ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("WordKeeper", shareText));
                } catch (Exception unused) {
                }
                return;
            default:
                VerseListAdapter verseListAdapter = host;
                BookMarksPojo bookMarkRecord2 = bookMark;
                verseListAdapter.bookName = bookMarkRecord2.getBookName();
                // parseInt throws NumberFormatException if the stored chapter or verse is not a
                // plain integer, before any navigation happens.
                verseListAdapter.chapter = Integer.parseInt(bookMarkRecord2.getChapter());
                verseListAdapter.verse = Integer.parseInt(bookMarkRecord2.getVerseNumber());
                // Setting the flag first means the check below always passes here.
                MainActivity.pendingRead = true;
                // context must be a BookMarkList, or this cast throws ClassCastException.
                BookMarkList bookMarkList = (BookMarkList) verseListAdapter.context;
                if (MainActivity.pendingRead) {
                    // openVerse reads bookMarkList.adapter, so the values set above reach it only
                    // when host is that same adapter.
                    ReadingTargetStore readingTarget = bookMarkList.readingTarget;
                    VerseListAdapter adapter2 = bookMarkList.bookmarksAdapter;
                    String bookName = adapter2.bookName;
                    readingTarget.saveReadingPosition(adapter2.chapter, adapter2.verse, bookName);
                }
                // Back is pressed only after openVerse has been called.
                bookMarkList.onBackPressed();

        }
    }
}
