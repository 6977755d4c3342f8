/*
 * Routes clicks from several small owners through one OnClickListener, casting owner and data
 * according to kind. Kind 1 and the default copy text through the shared copy helper, kind 2
 * changes a TextListAdapter's list, and kind 3 opens the store.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ui2.HomeFragment;

import java.util.List;

/**
 * One click listener for several owners, chosen by kind:
 * 1 a TextListAdapter row (data = its text): copies the text;
 * 2 a TextListAdapter row icon (data = its IconViewHolder): removes that row;
 * 3 the rating dialog's Rate button (owner = the Activity, data = the dialog): opens the store page,
 *   records the app as rated and closes the dialog;
 * any other kind the Home search results' copy button (owner = HomeFragment, data = the List of
 *   VerseRef shown): copies every result, one "Book chapter:verse" line and its text per result.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public ClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 1, 2 and 3 takes the default branch, which casts owner to
        // HomeFragment.
        switch (this.kind) {
            case 1: {
                copy(view.getContext(), (String) this.data);
                return;
            }
            case 2: {
                TextListAdapter adapter = (TextListAdapter) this.owner;
                // The position is read when the click happens, so earlier removals do not change
                // which row goes; -1 (NO_POSITION) means the holder is no longer bound, and
                // nothing is removed.
                int position = ((IconViewHolder) this.data).getBindingAdapterPosition();
                if (position != -1) {
                    adapter.items.remove(position);
                    // notifyItemRemoved updates just that row and keeps the other positions in
                    // step.
                    adapter.notifyItemRemoved(position);
                }
                return;
            }
            case 3: {
                Activity activity = (Activity) this.owner;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                // The flag is written after either launch, so the app counts as rated even if the
                // user leaves the store without rating.
                activity.getSharedPreferences("rated", Context.MODE_PRIVATE).edit().putBoolean("isAppRated", true).apply();
                ((DialogInterface) this.data).dismiss();
                return;
            }
            default: {
                HomeFragment fragment = (HomeFragment) this.owner;
                StringBuilder text = new StringBuilder();
                for (Object item : (List) this.data) {
                    VerseRef verse = (VerseRef) item;
                    // Example: Genesis, chapter 1, verse 3 with text "Let there be light " adds
                    // "Genesis 1:3\nLet there be light\n\n"; the final trim removes the last
                    // trailing blank lines.
                    text.append(verse.bookName).append(" ").append(verse.chapter).append(":").append(verse.verseNumber)
                            .append("\n").append(verse.bookVersion.trim()).append("\n\n");
                }
                // An empty list copies an empty string and still shows the toast.
                copy(fragment.requireContext(), text.toString().trim());
            }
        }
    }

    private static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every copy uses the same clip label, and the toast appears only after the clip is set.
        clipboard.setPrimaryClip(ClipData.newPlainText("WordKeeper", text));
        Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }
}
