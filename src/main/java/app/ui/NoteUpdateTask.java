package app.ui;

import com.dalvitra.bibles.data.NotesPojo;

import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import guard.Callback;

/**
 * Shared callback: onClick() hands the note to the notes adapter's deleteNote,
 * call() schedules the next attempt on the uploads controller.
 */
public final class NoteUpdateTask implements FancyAlertDialogListener, Callback {

    /**
     * Field declarations
     */
    public final Object note;
    public final int mode;
    public final Object owner;

    /**
     * NoteUpdateTask constructor.
     * @param mode (mode, or attempt number for call())
     * @param owner (owner)
     * @param note (note)
     */
    public NoteUpdateTask(final int mode,
                           final Object owner,
                           final Object note) {
        this.owner = owner;
        this.note = note;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        ((uploads.Uploader) this.owner).scheduler.schedule((transport.TransportContext) this.note, this.mode+1, false);
        return null;
    }

    /**
     * Here owner must be a NotesAdapter, and mode fills the position argument.
     */
    @Override
    public final void onClick(android.app.Dialog dialog) {
        ((NotesAdapter) this.owner).deleteNote((NotesPojo) this.note, true, this.mode);
    }
}
