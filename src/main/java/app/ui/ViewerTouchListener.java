/*
 * Touch listener shared by two owners, chosen by kind. 0 feeds a DiscipleshipViewer's touch events
 * to its gesture detector, and any other value drives the delayed resize runnable of a list popup.
 * Every path returns false, so the event is never consumed and the view's own touch handling still
 * runs.
 */
package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvitra.bibles.DiscipleshipViewer;

public final class ViewerTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Typed as Object. It must be a DiscipleshipViewer for kind 0 and a ListPopupWindowFields
     * otherwise, or the cast in onTouch throws ClassCastException.
     */
    public final Object activity;

    public ViewerTouchListener(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                ((DiscipleshipViewer)activity).gestureDetector.onTouchEvent(motionEvent);
                return false;
            default:
                listpopup.ListPopupWindowFields popup = (listpopup.ListPopupWindowFields)this.activity;
                final listpopup.ResizePopupRunnable delayedTask = popup.resizePopupRunnable;
                final Handler handler = popup.handler;
                final int action = motionEvent.getAction();
                final int x = (int) motionEvent.getX();
                final int y = (int) motionEvent.getY();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A press inside the showing popup
                // posts the resize runnable after 250 ms, and lifting before then cancels it.
                if (action == 0) {
                    PopupWindow window = popup.popup;
                    // The event's view-relative coordinates are checked against the popup's width
                    // and height. A press outside that area, or while the popup is null or hidden,
                    // schedules nothing.
                    if (window != null && window.isShowing() && x >= 0 && x < popup.popup.getWidth() && y >= 0 && y < popup.popup.getHeight()) {
                        handler.postDelayed(delayedTask, 250L);
                        return false;
                    }
                }

                if (action == 1) {
                    handler.removeCallbacks(delayedTask);
                }
        }

        return false;
    }
}
