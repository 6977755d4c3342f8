// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl30 (API 30+), inlined by InsetsPaddingListener.
package Q;

import android.view.WindowInsetsController;

public class B0_2 extends R5.k_2 {
    public final WindowInsetsController insetsController;
    public final Object helper;

    public B0_2(WindowInsetsController insetsController, Object helper) {
        super(null);
        this.insetsController = insetsController;
        this.helper = helper;
    }
}
