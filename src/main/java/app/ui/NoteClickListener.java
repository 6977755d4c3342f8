package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.NotesPojo;

/**
 * NoteClickListener - Handles click interactions for individual note items.
 *
 * Responsibilities:
 * • Manage note deletion operations
 * • Handle note editing and saving
 * • Process note-specific user actions
 * • Coordinate with parent adapter for data updates
 * • Manage dialog interactions for note editing
 */
public final class NoteClickListener implements View.OnClickListener {

    /**
     * Field declarations
     */
    public final NotesAdapter host;
    public final NotesPojo note;
    public final int position;
    public final BottomSheetDialog dialog;
    public final int mode;

    /**
     * Constructor for delete confirmation variant.
     *
     * @param position position of the item
     * @param note     note pojo
     * @param host     parent NotesAdapter
     * @param dialog   bottom sheet dialog
     */
    public NoteClickListener(int position, NotesPojo note, NotesAdapter host, BottomSheetDialog dialog) {
        this.mode = 0;
        this.host = host;
        this.note = note;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * Constructor for basic variant.
     *
     * @param host     parent NotesAdapter
     * @param dialog   bottom sheet dialog
     * @param note     note pojo
     * @param position position of the item
     * @param mode     variant code
     */
    public NoteClickListener(NotesAdapter host, BottomSheetDialog dialog, NotesPojo note, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
        this.note = note;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 comes from the four-argument constructor and mode 1 opens the edit dialog. Mode 2
        // and any other value take the default branch.
        switch (mode) {
            case 1: {
                // The options dialog is dismissed before the edit dialog is built and shown.
                dialog.dismiss();
                NotesAdapter adapter = NoteClickListener.this.host;
                BottomSheetDialog notesDialog = new BottomSheetDialog(adapter.activity);
                View dialogView = LayoutInflater.from(adapter.activity).inflate(R.layout.activity_add_notes, (ViewGroup) view.findViewById(R.id.ll_main), false);
                TextView dialog_title = (TextView) dialogView.findViewById(R.id.title);
                EditText user_note = (EditText) dialogView.findViewById(R.id.etuser_note);
                // The width is only overridden for a positive adapter mode; zero or less keeps the
                // layout width.
                if (adapter.mode > 0) {
                    user_note.setWidth(adapter.mode);
                }
                Button btnSave = (Button) dialogView.findViewById(R.id.mbtnSaveAddNotes);
                Button btnDelete = (Button) dialogView.findViewById(R.id.mbtnDeleteAddNotes);
                NotesPojo note = NoteClickListener.this.note;
                int position = NoteClickListener.this.position;
                BottomSheetDialog dialog = notesDialog;
                // Non-user note names have each "#" shown as " : ", so "3#16" reads "3 : 16". User
                // note names are shown unchanged.
                if (note.getUserNote()) {
                    dialog_title.setText("Note - " + note.getNoteName());
                } else {
                    dialog_title.setText("Note - " + note.getNoteName().replaceAll("#", " : "));
                }
                user_note.setFocusableInTouchMode(true);
                btnDelete.setText("Delete");
                user_note.setText(note.getNote());
                btnSave.setOnClickListener(new NoteSaveListener(adapter, user_note, note, position, dialog));
                // The delete button reuses this class with mode 2, which reaches the default
                // branch below.
                btnDelete.setOnClickListener(new NoteClickListener(adapter, dialog, note, position, 2));
                dialog.setDismissWithAnimation(true);
                dialog.setContentView(dialogView);
                dialog.show();
                return;
            }
            // Mode 0 shows the delete dialog before dismissing this one; the default branch does
            // the same in the opposite order.
            case 0:
                NotesAdapter.showDeleteDialog(host, note, position);
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                NotesAdapter.showDeleteDialog(host, note, position);
        }
    }
}
