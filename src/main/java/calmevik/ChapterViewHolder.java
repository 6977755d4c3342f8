package calmevik;

import recycler.ViewHolderBase;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row holder for one chapter. ChapterAdapter.onCreateViewHolder fills both fields.
 */
public final class ChapterViewHolder extends ViewHolderBase {
    public CheckBox completedBox;
    public TextView titleView;

    public ChapterViewHolder(View view) {
        super(view);
    }
}
