/*
 * A LinearLayoutManager whose smoothScrollToPosition uses its own LinearSmoothScroller, which
 * snaps the target row to the top and moves at a fixed time per inch.
 */
package layout;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list of a chapter's verses (mode 1 the BookViewer, 2 the Bible tab's fragment). A
 * smooth scroll brings the target verse to the top of the list at an even, unhurried pace, so the
 * verse being read aloud stays in view.
 */
public final class VerseLayoutManager extends LinearLayoutManager {
    public final Object owner;
    public final int mode;

    public VerseLayoutManager(Object owner, int mode) {
        // owner must be a Fragment, already attached since requireContext throws otherwise, or a
        // Context; any other type fails the cast.
        super(owner instanceof Fragment ? ((Fragment) owner).requireContext() : (Context) owner);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 100 ms per inch of travel: at 480 dpi each pixel takes about 0.21 ms, so a 960
                // px scroll takes about 200 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
