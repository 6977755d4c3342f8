// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl for API 26-29, inlined by merged classes.
package viewcompat;

import android.view.Window;

public class Api26WindowInsets extends systembars.SystemBarsController {
    public final Object helper;

    public Api26WindowInsets(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
