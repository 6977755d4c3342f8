// Stand-in: androidx.appcompat.widget.ListPopupWindow internals (its popup touch interceptor reads these private fields)
package n;

import android.os.Handler;
import android.widget.PopupWindow;

public class A0_2 {
    public x0_2 G;
    public Handler K;
    public PopupWindow O;
}
