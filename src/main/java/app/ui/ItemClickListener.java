/*
 * Handles taps on the reader's verse-selection toolbar and on history rows, choosing the path by
 * the owner's type. A HistoryAdapter owner opens the row's chapter, and a VerseAdapter owner runs
 * action on adapter.selectedPositions. Copy, bookmark and share end in clearSelection, while the
 * note action clears the selection only when Save is pressed. Bookmarks and notes are written to
 * two places: the BibleDatabaseHelper tables with their sync, and the Bible text databases through
 * BibleRepository or BibleTextDatabaseHelper.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.data.BibleRepository;

import java.util.ArrayList;

/**
 * The verse toolbar actions of a VerseAdapter selection: 0 clear, 1 copy, 2 bookmark, 3 show or
 * hide the colour swatches, 4 note, 5 share. The history constructor opens the tapped chapter
 * instead.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Either a VerseAdapter or a HistoryAdapter. onClick tells them apart with instanceof, and
     * item is read only for history rows.
     */
    public final Object owner;
    public final Object item;
    public final int action;

    public ItemClickListener(VerseAdapter adapter, int action) {
        this.owner = adapter;
        this.item = null;
        this.action = action;
    }

    /**
     * A history row. HistoryAdapter passes mode 1, the only history action.
     */
    public ItemClickListener(int mode, HistoryAdapter adapter, HistoryItem item) {
        this.owner = adapter;
        this.item = item;
        this.action = mode;
    }

    @Override
    public final void onClick(View view) {
        // History is checked first, because otherwise a history listener's mode would be read as a
        // verse action.
        if (this.owner instanceof HistoryAdapter) {
            openHistoryEntry((HistoryAdapter) this.owner, (HistoryItem) this.item);
            return;
        }
        VerseAdapter adapter = (VerseAdapter) this.owner;
        Context context = adapter.context;
        // Every action but clear and the swatch toggle needs at least one selected verse.
        if (this.action != 0 && this.action != 3 && adapter.selectedPositions.isEmpty()) {
            return;
        }
        switch (this.action) {
            case 0:
                adapter.clearSelection();
                return;
            case 1:
                // The toast is shown before the clipboard write, and a failed write is swallowed,
                // so the toast appears even when nothing was copied.
                String copyText = adapter.buildShareText();
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                try {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("WordKeeper", copyText));
                } catch (Exception ignored) {
                }
                adapter.clearSelection();
                return;
            case 2:
                addBookmarks(adapter);
                return;
            case 3:
                // Switches between VISIBLE and GONE, so a list that is INVISIBLE becomes VISIBLE.
                // The selection is left as it is.
                adapter.recyclerView.setVisibility(adapter.recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 4:
                showNoteSheet(adapter, view);
                return;
            default:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, adapter.buildShareText());
                intent.setType("text/plain");
                // The selection is cleared right after the chooser starts, because the intent
                // already holds the built text.
                context.startActivity(Intent.createChooser(intent, "Share " + adapter.bookTitle));
                adapter.clearSelection();
        }
    }

    /**
     * Bookmarks every selected verse: one bookmark row each, keyed "Book chapter:verse", and the
     * verse flagged in every installed Bible database so all versions show the ribbon.
     */
    public static void addBookmarks(VerseAdapter adapter) {
        Context context = adapter.context;
        BibleRepository repository = new BibleRepository(context, 3);
        // The bible tables key books by the "count" field, the same lookup updateColorCode uses.
        String bookId = repository.getBookNumber(adapter.bookName);
        // Fetched once before the loop and reused for every selected verse.
        ArrayList bibleDatabases = repository.getBibleDatabases();
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(context);
        // Each entry is an Integer index into adapter.items. With rows holding verses 3 and 5 of
        // John 1 selected, two bookmarks "John 1:3" and "John 1:5" are written, and each is
        // flagged in every database.
        for (Object position : adapter.selectedPositions) {
            VerseItem verseItem = (VerseItem) adapter.items.get((Integer) position);
            String reference = adapter.bookName + " " + adapter.chapterNumber + ":" + verseItem.verseNumber;
            dbHelper.insertBookmarkAndSync(reference, verseItem.text, bookId, adapter.chapterNumber, verseItem.verseNumber, adapter.bookName, adapter.versionAbbrev);
            for (Object bibleDatabase : bibleDatabases) {
                ((BibleTextDatabaseHelper) bibleDatabase).setBookmarked(bookId, adapter.chapterNumber, verseItem.verseNumber, true);
            }
            // The loaded VerseItem is flagged too, so it matches the databases without a reload.
            verseItem.isBookmarked = true;
        }
        Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();
        // Runs last because the loop above reads selectedPositions, so the selection must not be
        // cleared earlier.
        adapter.clearSelection();
    }

    /**
     * Opens the note editor for the first selected verse, filled with its current note. Saving
     * an empty text deletes an existing note.
     */
    public static void showNoteSheet(VerseAdapter adapter, View view) {
        Context context = adapter.context;
        // Only the first selected position is used. The non-empty check in onClick guarantees that
        // it exists.
        VerseItem verseItem = (VerseItem) adapter.items.get((Integer) adapter.selectedPositions.get(0));
        String noteName = adapter.bookName + " " + adapter.chapterNumber + ":" + verseItem.verseNumber;
        BottomSheetDialog notesDialog = new BottomSheetDialog(context);
        // ll_main is looked up under the tapped view and only supplies layout params, because
        // attachToRoot is false.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_add_notes, (ViewGroup) view.findViewById(R.id.ll_main), false);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.title);
        EditText userNote = (EditText) dialogView.findViewById(R.id.etuser_note);
        Button btnSave = (Button) dialogView.findViewById(R.id.mbtnSaveAddNotes);
        Button btnCancel = (Button) dialogView.findViewById(R.id.mbtnDeleteAddNotes);
        dialogTitle.setText("Note - " + noteName);
        userNote.setFocusableInTouchMode(true);
        // verseItem.note must not be null, because the Save handler calls equals on it.
        userNote.setText(verseItem.note);
        btnCancel.setText("Cancel");
        btnSave.setOnClickListener(v -> {
            String text = userNote.getText().toString();
            // Only the exact empty string counts as empty, so a note made of spaces is saved. An
            // empty text with an empty old note changes nothing.
            if (!text.equals("")) {
                BibleRepository repository = new BibleRepository(context, 3);
                repository.updateNotes(adapter.bookName, adapter.chapterNumber, verseItem.verseNumber, text);
                new BibleDatabaseHelper(context).insertNoteAndSync(noteName, text, repository.getBookNumber(adapter.bookName), adapter.chapterNumber, verseItem.verseNumber, adapter.bookName, adapter.versionAbbrev, false);
                verseItem.note = text;
                Toast.makeText(context, "Note successfully saved", Toast.LENGTH_LONG).show();
            } else if (!verseItem.note.equals("")) {
                adapter.deleteNote(verseItem, true);
            }
            // Save clears the selection and closes the sheet in every branch, while Cancel only
            // closes it and keeps the selection.
            adapter.clearSelection();
            notesDialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> notesDialog.dismiss());
        notesDialog.setDismissWithAnimation(true);
        notesDialog.setContentView(dialogView);
        notesDialog.show();
    }

    /**
     * Same hand-over as a bookmark or highlight tap: the chapter is stored as the reading position
     * (verse 1) and the history screen closes so the reader shows it.
     */
    public static void openHistoryEntry(HistoryAdapter adapter, HistoryItem historyItem) {
        adapter.title = historyItem.reference;
        // note carries the chapter number as text, so it must parse as an int, or parseInt throws
        // NumberFormatException. The chapter goes in firstPosition and verse 1 in lastPosition.
        adapter.firstPosition = Integer.parseInt(historyItem.note);
        adapter.lastPosition = 1;
        MainActivity.pendingRead = true;
        // adapter.context must be the VerseHistory activity itself, or this cast throws
        // ClassCastException.
        VerseHistory history = (VerseHistory) adapter.context;
        history.historyStore.saveReadingPosition(adapter.firstPosition, adapter.lastPosition, adapter.title);
        history.onBackPressed();
    }
}
