/*
 * Gesture callbacks for a GestureDetector attached to a reader view. onDown claims every touch so
 * that the detector goes on to report flings. onFling filters the gesture and turns it into a
 * click on the reader's previous or next layout, which runs whatever those buttons already do.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalvitra.bibles.DiscipleshipViewer;

import app.ui2.BibleFragment;

/**
 * Horizontal swipes page through a reader: a swipe to the right taps its previous button and a
 * swipe to the left its next button. Kind 0 serves a DiscipleshipViewer (previous/next lesson),
 * any other kind a BibleFragment (previous/next chapter). A swipe must be mostly horizontal, at
 * least 100 px long and faster than 100 px/s.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    public final Object target;
    public final int kind;

    public SwipeGestureListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning false here would make the detector drop the rest of the gesture, so onFling
        // would never be called.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The starting event can be null when the detector did not see the down event; without it
        // no distance can be measured.
        if (e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Example: dx = -150, dy = 40 and velocityX = -800 pass all three checks and go to the
        // next page. dx = 80 fails the 100 px minimum.
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
            return false;
        }
        // A positive dx means the finger moved to the right.
        boolean toPrevious = dx > 0;
        switch (this.kind) {
            case 0: {
                DiscipleshipViewer viewer = (DiscipleshipViewer) this.target;
                if (toPrevious) {
                    viewer.previousLayout.performClick();
                } else {
                    viewer.nextLayout.performClick();
                }
                return true;
            }
            default: {
                BibleFragment fragment = (BibleFragment) this.target;
                if (toPrevious) {
                    fragment.previousLayout.performClick();
                } else {
                    fragment.nextLayout.performClick();
                }
                return true;
            }
        }
    }
}
