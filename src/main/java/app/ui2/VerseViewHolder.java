/*
 * Row holder for VerseAdapter that keeps a row's views and opens the tapped verse for reading.
 * When the verse container is tapped, it looks up the VerseRef at the holder's current position,
 * stores it on the handler and passes the book name with the parsed chapter and verse numbers to
 * the host's appState. It then moves the bottom navigation to the read tab when the host activity
 * is MainActivity.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.newstyle.MainActivity;

import app.ui.VerseRef;

public final class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * VerseAdapter.onCreateViewHolder assigns these fields right after construction, so they are
     * null until then.
     */
    public TextView title;
    public TextView body;
    public ImageView shareButton;
    public ImageView copyButton;
    public SelectedVerseHolder handler;

    @Override
    public final void onClick(View clickedView) {
        if (clickedView.getId() == R.id.verse) {
            SelectedVerseHolder verseClickHandler = this.handler;
            // The position is read at tap time, so it reflects the adapter's current order rather
            // than the order at bind time.
            int position = this.getAdapterPosition();
            VerseAdapter verseAdapter = (VerseAdapter) verseClickHandler.adapter;
            VerseRef verseRef = (VerseRef) verseAdapter.verses.get(position);
            verseClickHandler.selectedVerse = verseRef;
            HomeFragment homeFragment = verseAdapter.host;
            String bookName = verseRef.bookName;
            // Chapter and verse number are stored as strings, and a non-numeric value makes
            // parseInt throw here.
            int chapter = Integer.parseInt(verseRef.chapter);
            int verse = Integer.parseInt(((VerseRef) verseClickHandler.selectedVerse).verseNumber);
            homeFragment.appState.openVerse(chapter, verse, bookName);
            // instanceof is false for a null activity, so a detached fragment skips the tab
            // change.
            if (homeFragment.getActivity() instanceof MainActivity) {
                ((BottomNavigationView) ((MainActivity) homeFragment.getActivity()).findViewById(R.id.bottomNavigationView))
                        .setSelectedItemId(R.id.nav_read);
            }
        }
    }

    public VerseViewHolder(View view) {
        super(view);
    }
}
