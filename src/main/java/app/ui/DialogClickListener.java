/*
 * Dismisses dialogs from three kinds of click callback and, for the highlights confirmation, first
 * removes every highlight. The DialogInterface onClick checks mode. The View onClick casts target
 * to Dialog, so that listener must be built with a Dialog. The fancy-dialog onClick uses neither
 * field. clearAllHighlights works directly on the adapter's lists and on the databases, so it can
 * also be called without a listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.data.HighLightsPojo;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;

import app.data.BibleRepository;

import java.util.ArrayList;

/**
 * The dialogs' dismiss-only button, for every mode but 0. Mode 0 is the "Clear all Highlights"
 * confirmation, whose target is the highlights adapter. A View click dismisses the target
 * dialog; a dialog button or a fancy-dialog button dismisses the dialog it belongs to.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener, FancyAlertDialogListener {
    public final Object target;
    public final int mode;

    public DialogClickListener(int mode) {
        this(null, mode);
    }

    public DialogClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                // The target must be a VerseListAdapter when mode is 0, and the dialog is
                // dismissed only after the clear has finished.
                clearAllHighlights((VerseListAdapter) this.target);
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        ((Dialog) this.target).dismiss();
    }

    @Override
    public final void onClick(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Removes every highlight row (and its cloud copy), resets its colour code to "0" in every
     * Bible database, then empties the list.
     */
    public static void clearAllHighlights(VerseListAdapter adapter) {
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(adapter.context);
        BibleRepository repository = new BibleRepository(adapter.context, 3);
        // Loops over a copy of allItems, the unfiltered list, so highlights that are not in items
        // are cleared too, and allItems is emptied only after the loop.
        for (Object entry : new ArrayList(adapter.allItems)) {
            HighLightsPojo highlight = (HighLightsPojo) entry;
            dbHelper.removeHighlight(highlight.getBook_and_chapter_and_verse());
            repository.updateColorCode(highlight.getBookName(), highlight.getChapter(), highlight.getVerseNumber(), "0");
        }
        // Both lists are emptied. Clearing only items would leave allItems still holding the
        // deleted highlights.
        adapter.items.clear();
        adapter.allItems.clear();
        adapter.notifyDataSetChanged();
        adapter.emptyView.setVisibility(View.VISIBLE);
        Toast.makeText(adapter.context, "All highlights deleted", Toast.LENGTH_SHORT).show();
    }
}
