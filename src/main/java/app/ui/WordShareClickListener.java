/*
 * Lets the user copy or share a word with its entries: action 0 puts the text on the clipboard and
 * any other action opens the system share chooser. Both build the same text through the adapter's
 * buildShareText and use the adapter's payload as the Context.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public final class WordShareClickListener implements View.OnClickListener {
    public final int action;
    public final ContentAdapter owner;
    public final VerseSection entry;

    public WordShareClickListener(ContentAdapter that, VerseSection item, int mode) {
        this.action = mode;
        this.owner = that;
        this.entry = item;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                String thisWord = entry.name;
                ArrayList<VerseItem> meanings = entry.entries;
                String message = owner.buildShareText(thisWord, meanings);
                Context ctx = (Context) owner.payload;
                // The toast comes first and clipboard errors are ignored, so a failed copy does
                // not end the click with an exception.
                Toast.makeText(ctx, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                try {
                    ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // WordKeeper is only the clip's label; the copied content is message.
                    ClipData clip = ClipData.newPlainText("WordKeeper", message);
                    cb.setPrimaryClip(clip);
                } catch (Exception e) {
                    // ignore
                }
                break;
            default:
                String wd = entry.name;
                ArrayList<VerseItem> defs = entry.entries;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = owner.buildShareText(wd, defs);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                ctx = (Context) owner.payload;
                // Wrapping the intent in a chooser titled Share followed by the word makes the
                // system ask for a target app each time.
                ctx.startActivity(Intent.createChooser(sendIntent, "Share " + wd));
        }
    }
}
