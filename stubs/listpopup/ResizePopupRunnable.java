// Stand-in for appcompat's private ListPopupWindow.ResizePopupRunnable, which ViewerTouchListener
// posts while a press stays inside the popup.
package listpopup;

public class ResizePopupRunnable implements Runnable {
    /**
     * Does nothing here; appcompat's runnable can call show() to resize the popup.
     */
    @Override
    public void run() {
    }
}
