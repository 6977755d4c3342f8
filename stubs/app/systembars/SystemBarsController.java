// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl under the name app.ui2's merged listeners use.
package app.systembars;

import android.view.Window;

public class SystemBarsController extends systembars.SystemBarsController {
    public SystemBarsController(Window window) {
        super(window);
    }
}
