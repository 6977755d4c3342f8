// Stand-in for androidx.core's private WindowInsetsControllerCompat.Impl26 (API 26-29), which the
// screens' insets listeners pick below API 30.
package insets;

import android.view.Window;

public class Api26WindowInsets extends systembars.SystemBarsController {
    public final Object helper;

    public Api26WindowInsets(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
