/*
 * Shows a form with two text fields for a new note. The save control hands both EditTexts to
 * NoteDialogClickListener mode 0, and the other control uses SearchClickListener mode 3.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.listeners.SearchClickListener;

public class AddNoteFragment extends androidx.fragment.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131427435, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The EditTexts themselves are passed to the listener, so their text is read when the
        // click happens, not when the view is created.
        EditText reference = (EditText) view.findViewById(2131231126);
        EditText editText = (EditText) view.findViewById(2131231127);
        View close = view.findViewById(2131231458);
        close.setOnClickListener(new NoteDialogClickListener(this, reference, editText, 0));
        View cancel = view.findViewById(2131231455);
        cancel.setOnClickListener(new SearchClickListener(this, 3));
    }
}
