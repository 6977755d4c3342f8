// Stand-in for an internal of a fast-scroll library (thumb drag state of its touch listener),
// used by ActionHandler; only the members it calls.
package drag;

import android.graphics.Rect;
import android.view.View;

public final class DragState {
    public View container;
    public View trackView;
    public View thumbView;
    public int thumbHeight;
    public int thumbTop;
    public boolean enabled;
    public boolean dragging;
    public float touchSlop;
    public float downX;
    public float downY;
    public float lastY;
    public float dragStartY;
    public int dragStartTop;
    private final Rect bounds = new Rect();

    public Rect getBounds() {
        return bounds;
    }

    public boolean isInside(View view, float x, float y) {
        int scrollX = container.getScrollX();
        int scrollY = container.getScrollY();
        return x >= view.getLeft() - scrollX && x < view.getRight() - scrollX && y >= view.getTop() - scrollY && y < view.getBottom() - scrollY;
    }

    public void moveThumbTo(int top) {
        thumbTop = top;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
