// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl for API below 26, inlined by merged classes.
package app.compat;

import android.view.Window;

public class LegacyWindowInsets extends app.systembars.SystemBarsController {
    public final Object helper;

    public LegacyWindowInsets(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
