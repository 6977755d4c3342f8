/*
 * Drives the notes screen against a real SQLite database that BibleDatabaseHelper creates in the
 * Robolectric application. Notes inserted before launch must be listed, then the add form, toolbar
 * search, each row's options sheet (copy, share, edit, delete, go to verse) and the empty state
 * are exercised in turn. The sheet and press helpers open a row's options dialog and click
 * labelled buttons, and both idle the main looper so posted work runs before the next assertion.
 * Adapter contents are awaited with BookMarkListTest.await rather than read right after setup,
 * because the first test must wait for the adapter to exist at all.
 */
package com.dalvitra.bibles;

import static com.dalvitra.bibles.BookMarkListTest.await;
import static com.dalvitra.bibles.BookMarkListTest.row;
import static com.dalvitra.bibles.HighlightsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;

import app.ui.BibleDatabaseHelper;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import store.ReadingTargetStore;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

    /**
     * Taps the row's more button and takes the newest dialog as the options sheet. If option is a
     * view id it clicks that view; 0 only opens the sheet so its views can be inspected. It always
     * returns the sheet, even after an option was clicked.
     */
    static Dialog sheet(NotesList screen, int position, int option) {
        row(screen.notesRecycler, position).findViewById(R.id.note_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (option != 0) sheet.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    static void press(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains label, ignoring case. When
        // several match, the last one in traversal order is clicked. No match leaves the list
        // empty, and get(-1) throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsSearchesCopiesSharesEditsDeletesAndOpensNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BibleDatabaseHelper info = new BibleDatabaseHelper(app);
        info.insertNoteAndSync("John 3:16", "Love the world", "43", "3", "16", "John", "kjv", false);
        info.insertNoteAndSync("Genesis 1:2", "Spirit", "1", "1", "2", "Genesis", "niv", false);

        NotesList screen = Robolectric.buildActivity(NotesList.class).setup().get();
        await(() -> screen.adapter != null);
        View first = row(screen.notesRecycler, 0);
        // Genesis 1:2 was inserted after John 3:16 yet sits at row 0, so the list is expected to
        // show the latest note first; its version "niv" is shown as "NIV".
        assertEquals("Genesis 1:2", text(first, R.id.note_title));
        assertEquals("Spirit", text(first, R.id.note_subtitle));
        assertEquals("NIV", text(first, R.id.text_version));
        assertTrue(text(first, R.id.note_date).startsWith("Today "));

        // Add: both fields are needed.
        shadowOf(screen).clickMenuItem(R.id.menu_add);
        // Idling lets the add form's fragment transaction commit, so currentFragment has a view to
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View form = screen.currentFragment.getView();
        // Closing with both inputs empty must refuse with a toast. After both are filled, the same
        // close button saves, and the count becomes 3 in the adapter and in the notes table.
        form.findViewById(R.id.note_close).performClick();
        assertEquals("Fill all fields", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.note_reference_input)).setText("Prayer");
        ((EditText) form.findViewById(R.id.note_text_input)).setText("Pray daily");
        form.findViewById(R.id.note_close).performClick();
        assertEquals("Note saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.adapter.getItemCount());
        assertEquals(3, DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "notes"));

        Toolbar toolbar = screen.findViewById(R.id.toolbar_notes);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_notes).getActionView();
        // "daily" matches only the new note's text. Filtering finishes after setQuery returns, so
        // the count is awaited, and clearing the query brings back all three notes.
        search.setQuery("daily", false);
        await(() -> screen.adapter.getItemCount() == 1);
        search.setQuery("", false);
        await(() -> screen.adapter.getItemCount() == 3);

        // The user note: no verse option; copy, share, edit, and an emptied edit deletes it.
        assertEquals(View.GONE, sheet(screen, 0, 0).findViewById(R.id.note_option_verse).getVisibility());
        sheet(screen, 0, R.id.note_option_copy);
        // "Note - Prayer" is 13 characters, the blank line adds 2 and "Pray daily" adds 10, so
        // substring(0, 25) checks exactly this prefix and ignores anything copied after it.
        assertEquals("Note - Prayer\n\nPray daily", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().substring(0, 25));
        sheet(screen, 0, R.id.note_option_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // The edit dialog takes the new text in etuser_note. The second edit below saves an empty
        // text, which removes the note, so the table drops from 3 rows to 2.
        sheet(screen, 0, R.id.note_option_edit);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etuser_note)).setText("Pray always");
        press(ShadowDialog.getLatestDialog(), "Save");
        assertEquals("Note successfully saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Pray always", text(row(screen.notesRecycler, 0), R.id.note_subtitle));
        sheet(screen, 0, R.id.note_option_edit);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etuser_note)).setText("");
        press(ShadowDialog.getLatestDialog(), "Save");
        assertEquals(2, DatabaseUtils.queryNumEntries(info.getReadableDatabase(), "notes"));

        // Delete asks first.
        sheet(screen, 1, R.id.note_option_delete);
        press(ShadowDialog.getLatestDialog(), "Delete");
        assertEquals("Note successfully deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.adapter.getItemCount());

        // Go to verse: the reader gets the verse and the screen closes.
        sheet(screen, 0, R.id.note_option_verse);
        assertEquals("Genesis", ReadingTargetStore.getInstance().liveData.getValue().bookName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyStateThenNotesWrittenElsewhereShowOnReturn() throws Exception {
        ActivityController<NotesList> controller = Robolectric.buildActivity(NotesList.class).setup();
        NotesList screen = controller.get();
        await(() -> screen.adapter != null);
        // The test starts with no notes, so the empty view shows once the adapter exists.
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        // The note is written while the screen is showing. Only after pause and resume does the
        // list reload and hide the empty view.
        new BibleDatabaseHelper(screen).insertNoteAndSync("Psalm", "Rest", "", "", "", "", "", true);
        controller.pause().resume();
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals(View.GONE, screen.emptyView.getVisibility());
    }
}
