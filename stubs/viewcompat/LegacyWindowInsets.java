// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl for API below 26, inlined by merged classes.
package viewcompat;

import android.view.Window;

public class LegacyWindowInsets extends systembars.SystemBarsController {
    public final Object helper;

    public LegacyWindowInsets(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
