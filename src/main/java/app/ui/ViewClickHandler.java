/*
 * Called by a holder with its adapter position instead of acting as a View listener, so the
 * position can be checked against the current notes list before use. Every kind reaches the
 * default branch, which treats adapter as a NotesAdapter.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.data.NotesPojo;

/**
 * Row click handler that a holder calls with its adapter position. kind 15 (NotesAdapter rows)
 * opens the options sheet of the note at that position, using the row's view as the sheet's
 * layout parent. isLongClick tells whether it was registered for a long press.
 */
public final class ViewClickHandler {
    public final Object adapter;
    public final View view;
    public final int kind;
    public final boolean isLongClick;

    public ViewClickHandler(Object adapter, View view, int kind, boolean isLongClick) {
        this.adapter = adapter;
        this.view = view;
        this.kind = kind;
        this.isLongClick = isLongClick;
    }

    public void onItemClick(int position) {
        switch (kind) {
            default: {
                NotesAdapter notesAdapter = (NotesAdapter) adapter;
                // A holder no longer bound to a row reports NO_POSITION (-1).
                if (position < 0 || position >= notesAdapter.notes.size()) {
                    return;
                }
                // The note is fetched at click time, so the sheet shows what the list holds now
                // rather than at bind time. The cast assumes NotesPojo entries.
                NotesAdapter.showNoteOptions(notesAdapter, view, (NotesPojo) notesAdapter.notes.get(position), position);
                break;
            }
        }
    }
}
