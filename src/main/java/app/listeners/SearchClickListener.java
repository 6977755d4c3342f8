/*
 * Dispatches a click by mode to one of several screens, casting the held target to that screen's
 * class, so a target of any other class throws ClassCastException when it is clicked.
 */
package app.listeners;

import android.view.View;

import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.newstyle.SettingsActivity;

import app.ui.AddNoteFragment;
import app.ui2.TeachingsFragment;

/**
 * One click listener for several screens; mode picks the target's class. 3 cancels the add-note
 * form, 8 leaves the notes list, 10 leaves the prayer settings, and 11 (the search icon of the
 * teachings list) hides the title while the search field is open.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public SearchClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 3:
                // The form lives inside NotesList, which removes it and shows the list again.
                ((NotesList) ((AddNoteFragment) this.target).getActivity()).closeFragment();
                return;
            // Modes 8 and 10 go through the back dispatcher rather than finishing directly, so any
            // enabled back callbacks on those screens run first.
            case 8:
                ((NotesList) this.target).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 10:
                ((SettingsActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
                return;
            // Every mode other than 3, 8 and 10 lands here, so its target must be a
            // TeachingsFragment.
            default:
                ((TeachingsFragment) this.target).titleView.setVisibility(View.GONE);
                return;
        }
    }
}
