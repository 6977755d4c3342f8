package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.data.BibleRepository;

import com.dalvitra.bibles.data.NotesPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * NoteSaveListener - Handles save operations for note editing.
 *
 * Responsibilities:
 * • Process note save actions
 * • Update note content
 * • Delete the note when the input is empty
 * • Manage database persistence
 * • Show save success feedback
 * • Coordinate with parent adapter for data updates
 */
public final class NoteSaveListener implements View.OnClickListener {

    /**
     * Field declarations
     */
    public final NotesAdapter host;
    public final EditText input;
    public final NotesPojo note;
    public final int position;
    public final BottomSheetDialog dialog;

    /**
     * Constructor variant.
     *
     * @param host     parent NotesAdapter
     * @param input    edit text with note content
     * @param note     note data object
     * @param position position of item in list
     * @param dialog   dialog instance
     */
    public NoteSaveListener(NotesAdapter host, EditText input, NotesPojo note, int position, BottomSheetDialog dialog) {
        this.host = host;
        this.input = input;
        this.note = note;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String text = input.getText().toString();
        // Only an exactly empty string counts as empty, so whitespace-only text is saved as a
        // note.
        boolean equals = text.equals("");
        NotesAdapter notesAdapter = host;
        NotesPojo noteRecord = note;
        if (!equals) {
            String newNote = text;
            // Unchanged text writes nothing and shows no toast, but the dialog is still dismissed
            // below.
            if (!newNote.equals(noteRecord.getNote())) {
                // Only verse notes are also written through BibleRepository; user notes skip it.
                if (!noteRecord.getUserNote()) {
                    String bookName = noteRecord.getBookName();
                    String chapter = noteRecord.getChapter();
                    String verseNumber = noteRecord.getVerseNumber();
                    String bookVersion = noteRecord.getBook_version();
                    BibleRepository repository = new BibleRepository(notesAdapter.activity, 3);
                    repository.updateNotes(bookName, chapter, verseNumber, newNote);
                }
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(notesAdapter.activity);

                dbHelper.insertNoteAndSync(noteRecord.getNoteName(), newNote, noteRecord.getBook(), noteRecord.getChapter(), noteRecord.getVerseNumber(), noteRecord.getBookName(), noteRecord.getBook_version(), noteRecord.getUserNote());

                // The in-memory note is updated after the database writes, so a throw in either
                // write leaves it unchanged.
                noteRecord.setNote(newNote);
                notesAdapter.notifyDataSetChanged();
                Toast.makeText(notesAdapter.activity, "Note successfully saved", 1).show();
            }
        } else {
            // Clearing the text deletes the note instead of saving it.
            notesAdapter.deleteNote(noteRecord, false, position);
        }
        dialog.dismiss();
    }
}
