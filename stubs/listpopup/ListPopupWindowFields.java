// Stand-in for the private fields of appcompat's ListPopupWindow (its resize runnable, handler and
// popup) that ViewerTouchListener's popup touch interceptor reads.
package listpopup;

import android.os.Handler;
import android.widget.PopupWindow;

public class ListPopupWindowFields {
    public ResizePopupRunnable resizePopupRunnable;
    public Handler handler;
    public PopupWindow popup;
}
