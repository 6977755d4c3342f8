/*
 * Holds the views of one bookmark card. VerseListAdapter fills the public fields in
 * onCreateViewHolder and sets itself as clickHandler, so they stay null until then. A tap on the
 * card reads the bookmark at the holder's current adapter position from that adapter's items.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.BookMarksPojo;

public final class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView verseNumbersView;
    public TextView timeView;
    public TextView verseView;
    public TextView versionView;
    public ImageView menuButton;
    public ImageView highlightButton;
    public ImageView shareButton;
    public VerseListAdapter clickHandler;

    public NoteViewHolder(View view) {
        super(view);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.prayerNoteCard) {
            VerseListAdapter store = this.clickHandler;
            int itemPosition = getAdapterPosition();
            BookMarksPojo bookMarksPojo = (BookMarksPojo) store.items.get(itemPosition);
        }
    }
}
