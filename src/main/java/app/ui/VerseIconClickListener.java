/*
 * Built per verse row with the adapter, which supplies the context, book name and chapter number.
 * Both kinds label the verse as book, chapter and verse number, for example "John 3:16". The note
 * sheet is created anew on each tap, and the sheet itself is handed to the delete listener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Taps on the small icons of a verse row. Kind 0 (note icon) opens a sheet with the verse's note
 * and a Delete button; kind 1 (bookmark icon) tells which verse is bookmarked.
 */
public final class VerseIconClickListener implements View.OnClickListener {
    public final VerseAdapter adapter;
    public final VerseItem item;
    public final int kind;

    public VerseIconClickListener(VerseAdapter adapter, VerseItem item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                BottomSheetDialog sheet = new BottomSheetDialog(adapter.context);
                // Inflated with a null parent because the sheet supplies its own container in
                // setContentView.
                View sheetView = LayoutInflater.from(adapter.context).inflate(com.dalvitra.bibles.R.layout.verse_note_sheet, null, false);
                ((TextView) sheetView.findViewById(com.dalvitra.bibles.R.id.note_sheet_title)).setText(adapter.bookName + " " + adapter.chapterNumber + ":" + item.verseNumber);
                ((TextView) sheetView.findViewById(com.dalvitra.bibles.R.id.note_sheet_text)).setText(item.note);
                // The delete button closes this sheet and asks for confirmation first.
                sheetView.findViewById(com.dalvitra.bibles.R.id.note_sheet_delete).setOnClickListener(new NoteDialogClickListener(adapter, sheet, item, 1));
                // Animated dismissal also applies when the delete flow closes the sheet.
                sheet.setDismissWithAnimation(true);
                sheet.setContentView(sheetView);
                sheet.show();
                break;
            }
            default:
                Toast.makeText(adapter.context, adapter.bookName + " " + adapter.chapterNumber + ":" + item.verseNumber + " is bookmarked", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
