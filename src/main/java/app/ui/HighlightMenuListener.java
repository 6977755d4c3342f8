// The Highlights row menu's item listener: View opens the verse in the reader, Share sends the
// verse text, Delete removes the highlight.
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.HighLightsPojo;

import app.data.BibleRepository;

public final class HighlightMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    /**
     * The code that shows the menu sets these three after construction. onMenuItemClick reads all
     * of them, so they must be assigned before any tap.
     */
    public int position;
    public HighLightsPojo highlight;
    public VerseListAdapter adapter;

    public HighlightMenuListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // View needs no reference text, so it returns before one is built.
        if (id == R.id.view_notes) {
            adapter.navigateToHighlight(highlight);
            return true;
        }
        // Shared by Share and Delete, for example "John 3:16".
        String reference = highlight.getBookName() + " " + highlight.getChapter() + ":" + highlight.getVerseNumber();
        if (id == R.id.event_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, VerseListAdapter.buildShareText(adapter, reference, highlight.getText(), highlight.getBook_version()));
            intent.setType("text/plain");
            adapter.context.startActivity(Intent.createChooser(intent, "Share " + reference));
            return true;
        }
        if (id == R.id.delete_notes) {
            // The row goes from the highlights table and its colour from every Bible version.
            new BibleDatabaseHelper(adapter.context).removeHighlight(highlight.getBook_and_chapter_and_verse());
            new BibleRepository(adapter.context, 3).updateColorCode(highlight.getBookName(), highlight.getChapter(), highlight.getVerseNumber(), "0");
            // items loses the row by index and allItems by object, because position is only valid
            // in items.
            adapter.items.remove(position);
            adapter.allItems.remove(highlight);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, reference + " removed from highlights", Toast.LENGTH_SHORT).show();
            // The empty view follows items, the shown rows, after the removal.
            adapter.emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
        // Any other id is reported as not handled, so the menu can pass it on.
        return false;
    }
}
