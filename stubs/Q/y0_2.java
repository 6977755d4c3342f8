// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl20 (below API 26), inlined by InsetsPaddingListener.
package Q;

import android.view.Window;

public class y0_2 extends R5.k_2 {
    public final Object helper;

    public y0_2(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
