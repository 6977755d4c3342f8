/*
 * Handles two kinds of click through generic fields whose types depend on mode. In mode 0, owner
 * is an AddNoteFragment and first and second are its two EditTexts. When both have text, the note
 * is saved through insertNoteAndSync, added to the NotesList's list and the fragment is closed. In
 * any other mode, owner is a VerseAdapter, first a BottomSheetDialog and second a VerseItem. The
 * sheet is dismissed and the delete-note dialog opened.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.data.NotesPojo;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class NoteDialogClickListener implements View.OnClickListener {

    public final KeyEvent.Callback first;
    public final int mode;
    public final Object owner;
    public final Object second;

    public NoteDialogClickListener(Object owner, KeyEvent.Callback callback, Object value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.first = callback;
        this.second = value;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                AddNoteFragment fragment = (AddNoteFragment) this.owner;
                String word = ((EditText) this.first).getText().toString();
                String text = ((EditText) this.second).getText().toString();
                // Only exactly empty text is refused, so a field holding only spaces counts as
                // filled.
                if (!word.equals("") && !text.equals("")) {
                    // The fragment must be attached to a NotesList, or this cast fails.
                    NotesList notesList = (NotesList) fragment.getActivity();
                    BibleDatabaseHelper helper = new BibleDatabaseHelper(notesList);
                    Boolean b = Boolean.TRUE;
                    helper.insertNoteAndSync(word, text, "", "", "", "", "", b);
                    long timestamp = System.currentTimeMillis();
                    // Adding at index 0 puts the new note first in memory, with the current time
                    // in milliseconds, as a string, as its time value.
                    notesList.notes.add(0, new NotesPojo(word, text, "", "", "", "", "", String.valueOf(timestamp), b));
                    notesList.closeFragment();
                    Toast.makeText(notesList, "Note saved successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.requireContext(), "Fill all fields", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                ((BottomSheetDialog) this.first).dismiss();
                VerseAdapter.showDeleteNoteDialog((VerseAdapter) this.owner, (VerseItem) this.second);
                break;
        }
    }
}
