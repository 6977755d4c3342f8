/*
 * Carries out an action on a note from its bottom-sheet dialog, chosen by mode. Mode 0 opens the
 * note's verse in the reader, mode 1 copies the note to the clipboard, and any other mode opens
 * the system share chooser. Copy and share both build their text with NotesAdapter.buildShareText
 * from the note name and content. Every branch dismisses the dialog as its last step.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.data.NotesPojo;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import store.ReadingTargetStore;

/**
 * NoteActionListener - Handles general note actions (navigate, copy, share).
 *
 * Responsibilities:
 * • Navigate to Bible verses associated with notes
 * • Copy note content to clipboard
 * • Share notes via Android intent system
 * • Launch external applications for note sharing
 * • Manage dialog dismissal after actions
 */
public final class NoteActionListener implements View.OnClickListener {

    /**
     * Field declarations
     */
    public final NotesPojo note;
    /**
     * Supplies the NotesList activity used as the context for the clipboard, the toast and the
     * share chooser.
     */
    public final NotesAdapter host;
    /**
     * The bottom sheet that this action closes once it has run.
     */
    public final BottomSheetDialog dialog;
    /**
     * 0 navigates, 1 copies, and any other value shares.
     */
    public final int mode;



    /**
     * Base constructor.
     *
     * @param mode     action mode
     * @param note     note data object
     * @param host     parent NotesAdapter
     * @param dialog   dialog instance
     */
    public NoteActionListener(int mode, NotesPojo note, NotesAdapter host, BottomSheetDialog dialog) {
        this.mode = mode;
        this.host = host;
        this.note = note;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode decides the action; the default case covers every value except 0 and 1.
        switch (mode) {
            case 0:
                NotesPojo note = NoteActionListener.this.note;
                String bookName = note.getBookName();
                String chapter = note.getChapter();
                String verseNumber = note.getVerseNumber();
                NotesAdapter adapter = NoteActionListener.this.host;
                adapter.currentBook = bookName;
                // Chapter and verse are stored as strings on the note, so non-numeric text makes
                // parseInt throw NumberFormatException, for example "3" becomes 3 but "3a" fails.
                adapter.currentChapter = Integer.parseInt(chapter);
                adapter.currentVerse = Integer.parseInt(verseNumber);
                // The flag is set just before it is tested, so the block below always runs on this
                // path.
                MainActivity.pendingRead = true;
                NotesList notesList = adapter.activity;
                if (MainActivity.pendingRead) {
                    ReadingTargetStore readingTarget = notesList.dataManager;
                    // The target is read back through the activity's adapter field rather than the
                    // local host reference.
                    NotesAdapter adapter2 = notesList.adapter;
                    String currentBook = adapter2.currentBook;
                    readingTarget.openVerse(adapter2.currentChapter, adapter2.currentVerse, currentBook);
                }
                // Returns from the notes screen before the dialog is dismissed.
                notesList.onBackPressed();
                BottomSheetDialog dialog = NoteActionListener.this.dialog;
                dialog.dismiss();
                return;
            case 1:
                note = NoteActionListener.this.note;
                String noteName = note.getNoteName();
                String noteContent = note.getNote();
                note.getUserNote();
                NotesAdapter adapter3 = NoteActionListener.this.host;
                String shareText = NotesAdapter.buildShareText(adapter3, noteName, noteContent);
                NotesList notesList2 = adapter3.activity;
                // The toast is shown before the clipboard write, so it appears even when that
                // write fails.
                Toast.makeText(notesList2, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                // Any exception from the clipboard service or setPrimaryClip is swallowed, leaving
                // the clipboard unchanged.
                try {
                    ((ClipboardManager) notesList2.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("WordKeeper", shareText));
                } catch (Exception unused) {
                }
                BottomSheetDialog dialog2 = NoteActionListener.this.dialog;
                dialog2.dismiss();
                return;
            default:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                note = NoteActionListener.this.note;
                String noteName2 = note.getNoteName();
                String noteContent2 = note.getNote();
                note.getUserNote();
                NotesAdapter adapter4 = NoteActionListener.this.host;
                intent.putExtra(Intent.EXTRA_TEXT, NotesAdapter.buildShareText(adapter4, noteName2, noteContent2));
                intent.setType("text/plain");
                NotesList notesList3 = adapter4.activity;
                // The chooser title is "Share " followed by the note name.
                notesList3.startActivity(Intent.createChooser(intent, "Share " + note.getNoteName()));
                BottomSheetDialog dialog3 = NoteActionListener.this.dialog;
                dialog3.dismiss();
        }
    }
}
