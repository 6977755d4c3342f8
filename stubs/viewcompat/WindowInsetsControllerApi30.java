// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl30 (API 30+), inlined by merged classes.
package viewcompat;

import android.view.WindowInsetsController;

public class WindowInsetsControllerApi30 extends systembars.SystemBarsController {
    public final WindowInsetsController insetsController;
    public final Object helper;

    public WindowInsetsControllerApi30(WindowInsetsController insetsController, Object helper) {
        super(null);
        this.insetsController = insetsController;
        this.helper = helper;
    }
}
