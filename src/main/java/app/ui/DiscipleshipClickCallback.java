/*
 * Turns a tapped row position into a DiscipleshipViewer launch, and the bounds check drops stale
 * positions before the row is read from adapter.items.
 */
package app.ui;

import android.content.Intent;

import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.data.DiscipleshipPojo;

import app.handlers.ItemClickListener;

/**
 * Opens the tapped lesson of a discipleship list (SearchableListAdapter mode 0) in
 * DiscipleshipViewer, with its index and the last index of the shown list.
 */
public final class DiscipleshipClickCallback implements ItemClickListener {
    public final SearchableListAdapter adapter;

    public DiscipleshipClickCallback(SearchableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        // A holder no longer bound to a row reports NO_POSITION (-1).
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        DiscipleshipPojo lesson = (DiscipleshipPojo) adapter.items.get(position);
        Intent intent = new Intent(adapter.context, DiscipleshipViewer.class);
        intent.putExtra("discipleshipName", lesson.getDiscipleship_name());
        // The viewer loads lessons by their place in the whole list, not in the filtered rows.
        intent.putExtra("discipleshipIndex", adapter.filteredItems.indexOf(lesson));
        // This is the last index of filteredItems: with 12 lessons it is 11, which the viewer's
        // Next button treats as the end. indexOf above gives -1 when the lesson is absent.
        intent.putExtra("discipleshipListIndex", adapter.filteredItems.size() - 1);
        // Lets the launch work when adapter.context is not an Activity, because startActivity from
        // a non-Activity context fails without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
