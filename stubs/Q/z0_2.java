// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl26 (API 26-29), inlined by InsetsPaddingListener.
package Q;

import android.view.Window;

public class z0_2 extends R5.k_2 {
    public final Object helper;

    public z0_2(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
