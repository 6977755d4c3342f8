// Stand-in for androidx.core's private WindowInsetsControllerCompat.Impl20 (below API 26), which the
// screens' insets listeners pick on older releases.
package insets;

import android.view.Window;

public class LegacyWindowInsets extends systembars.SystemBarsController {
    public final Object helper;

    public LegacyWindowInsets(Window window, Object helper) {
        super(window);
        this.helper = helper;
    }
}
