/*
 * Handles a click on a list item's control in one of three ways, chosen by mode. Mode 1 opens a
 * popup menu for a highlight, with white-tinted icons, and hands item clicks to a
 * HighlightMenuListener. Mode 0 asks the user to confirm deleting a bookmark and runs
 * BookMarkDeleteListener on Ok. Any other mode passes the click to NotesAdapter.showNoteOptions.
 * The host and data are cast to a different type in each branch, so the mode must match the
 * adapter and item type or the cast throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


/**
 * ItemMenuListener - Handles context menu interactions for items.
 *
 * Responsibilities:
 * • Display item-specific action menus
 * • Handle highlight operations (share, delete, view)
 * • Manage bookmark operations (delete bookmark)
 * • Process note operations via popup menu
 * • Coordinate with parent adapter for data updates
 * • Provide contextual menu click handling
 */
public final class ItemMenuListener implements View.OnClickListener {

    /**
     * Kept as the generic adapter type and cast per mode: VerseListAdapter for modes 0 and 1,
     * NotesAdapter otherwise.
     */
    public final RecyclerView.Adapter host;
    /**
     * Cast to HighLightsPojo in mode 1, BookMarksPojo in mode 0 and NotesPojo in any other mode.
     */
    public final Object data;
    /**
     * Passed on to the delete or menu handlers so they can remove or update the matching row.
     */
    public final int position;
    public final int mode;



    /**
     * Creates listener for an item's menu or delete action.
     *
     * @param host     parent adapter
     * @param data     bookmark, highlight or note of the item
     * @param position item position
     * @param mode     action mode
     */
    public ItemMenuListener(RecyclerView.Adapter host, Object data, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1:
                VerseListAdapter adapter = (VerseListAdapter) host;
                HighLightsPojo highlightRecord = (HighLightsPojo) data;
                Context context = adapter.context;
                PopupMenu menuHelper = new PopupMenu(context, view);
                MenuInflater menuInflater = menuHelper.getMenuInflater();
                Menu menu = menuHelper.getMenu();
                menuInflater.inflate(R.menu.menu_notes_option, menu);
                MenuItem viewItem = menu.findItem(R.id.view_notes);
                // findItem returns null when the inflated menu has no item with this id, so
                // styling is skipped rather than failing.
                if (viewItem != null) {
                    viewItem.setIcon(android.R.drawable.ic_menu_view);
                    if (viewItem.getIcon() != null) {
                        viewItem.getIcon().setTint(ContextCompat.getColor(context, R.color.white));
                    }
                }
                MenuItem shareItem = menu.findItem(R.id.event_share);
                if (shareItem != null) {
                    shareItem.setIcon(android.R.drawable.ic_menu_share);
                    if (shareItem.getIcon() != null) {
                        shareItem.getIcon().setTint(ContextCompat.getColor(context, R.color.white));
                    }
                }
                MenuItem deleteItem = menu.findItem(R.id.delete_notes);
                if (deleteItem != null) {
                    deleteItem.setIcon(android.R.drawable.ic_menu_delete);
                    if (deleteItem.getIcon() != null) {
                        deleteItem.getIcon().setTint(ContextCompat.getColor(context, R.color.white));
                    }
                }
                // The listener's fields are set after construction but before it is registered, so
                // they are filled in before any menu item can be clicked.
                HighlightMenuListener listener = new HighlightMenuListener(0);
                listener.adapter = adapter;
                listener.highlight = highlightRecord;
                listener.position = position;
                menuHelper.setOnMenuItemClickListener(listener);
                menuHelper.show();
                return;
            case 0:
                VerseListAdapter adapter3 = (VerseListAdapter) host;
                BookMarksPojo bookmark = (BookMarksPojo) data;
                String book = bookmark.getBook();
                String chapterValue = bookmark.getChapter();
                String verseNumberValue = bookmark.getVerseNumber();
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(adapter3.context);
                alertDialogBuilder.setIcon(R.drawable.dialog_icon);
                alertDialogBuilder.setTitle(bookmark.getVerse_numbers());
                alertDialogBuilder.setMessage("Delete this bookmark?");
                // Book, chapter and verse number are passed separately from the bookmark so the
                // delete handler can clear the flag in each Bible database, and position lets it
                // remove that row.
                alertDialogBuilder.setPositiveButton("Ok", new BookMarkDeleteListener(adapter3, bookmark, book, chapterValue, verseNumberValue, position));
                alertDialogBuilder.setNegativeButton("Cancel", new DialogClickListener(1));
                alertDialogBuilder.show();
                return;
            default:
                // Reached for every mode other than 0 and 1.
                NotesAdapter.showNoteOptions((NotesAdapter) host, view, (NotesPojo) data, position);

        }
    }

}
