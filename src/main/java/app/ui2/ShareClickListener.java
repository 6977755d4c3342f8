/*
 * Copy and share actions for one verse row: kind 0 copies the text to the clipboard, and any other
 * kind opens the system share chooser. Both paths trim the verse text and pass it, with the header
 * built by VerseAdapter, to the adapter's buildShareText, so copied and shared text are formatted
 * the same way.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui.VerseRef;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final VerseAdapter adapter;
    public final String text;
    public final VerseRef verse;

    public ShareClickListener(VerseAdapter adapter, String text, VerseRef verse, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.text = text;
        this.verse = verse;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // bookVersion holds the verse text that VerseAdapter shows as the row body.
                String body = this.verse.bookVersion.trim();
                VerseAdapter adapter1 = this.adapter;
                String shareText = adapter1.buildShareText(this.text, body);
                Context ctx = adapter1.context;
                // The toast appears after the clipboard write, so it does not show when
                // setPrimaryClip throws.
                try {
                    ((ClipboardManager) ctx.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("WordKeeper", shareText));
                    Toast.makeText(ctx, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
                break;
            default:
                String body2 = this.verse.bookVersion.trim();
                VerseAdapter adapter = this.adapter;
                adapter.getClass();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                String headerText = this.text;
                intent.putExtra("android.intent.extra.TEXT", adapter.buildShareText(headerText, body2));
                intent.setType("text/plain");
                // The chooser title reuses the header, e.g. "Share Genesis 1:1".
                adapter.context.startActivity(Intent.createChooser(intent, "Share " + headerText));
                break;
        }
    }
}
