/*
 * Feeds every RecyclerView touch event to the fragment's gesture detector but never intercepts
 * one.
 */
package touch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BibleFragment;

/**
 * Lets the fragment's gesture detector see every touch on the verse list without taking it, so the
 * list still scrolls and rows still get their clicks.
 */
public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    public final BibleFragment fragment;
    public final int kind;

    public SwipeTouchListener(BibleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // When the fragment has no detector, events pass by without being seen.
        if (fragment.gestureDetector != null) {
            fragment.gestureDetector.onTouchEvent(event);
        }
        // Returning false means onTouchEvent below is never called for this listener, and the list
        // handles the gesture itself.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    /**
     * Since this listener never intercepts, a child's disallow request needs no handling.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
