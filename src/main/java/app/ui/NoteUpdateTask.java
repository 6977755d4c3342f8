package app.ui;

import com.dalvitra.bibles.data.NotesPojo;

import d5.c_2;
import l2.b_2;

/**
 * Shared callback: b() hands the note to the notes adapter's deleteNote,
 * c() schedules the next attempt on a j2.h_2.
 */
public final class NoteUpdateTask implements c_2, b_2 {

    /**
     * Field declarations
     */
    public final Object note;
    public final int mode;
    public final Object owner;

    /**
     * NoteUpdateTask constructor.
     * @param mode (mode, or attempt number for c())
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
    public final Object c() {
        ((j2.h_2) this.owner).d.a((d2.i) this.note, this.mode+1, false);
        return null;
    }

    /**
     * Here owner must be a NotesAdapter, and mode fills the position argument.
     */
    @Override
    public final void b() {
        ((NotesAdapter) this.owner).deleteNote((NotesPojo) this.note, true, this.mode);
    }
}
