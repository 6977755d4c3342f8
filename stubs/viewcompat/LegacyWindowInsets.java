// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl for API below 26, inlined by merged classes;
// the same stand-in as insets.LegacyWindowInsets under this package's name.
package viewcompat;

import android.view.Window;

public class LegacyWindowInsets extends insets.LegacyWindowInsets {
    public LegacyWindowInsets(Window window, Object helper) {
        super(window, helper);
    }
}
