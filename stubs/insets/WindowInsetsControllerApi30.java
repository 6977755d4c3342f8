// Stand-in for androidx.core's private WindowInsetsControllerCompat.Impl30 (API 30+), which the
// screens' insets listeners build around the window's own insets controller.
package insets;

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
