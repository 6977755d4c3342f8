// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl for API 26-29, inlined by merged classes;
// the same stand-in as insets.Api26WindowInsets under this package's name.
package viewcompat;

import android.view.Window;

public class Api26WindowInsets extends insets.Api26WindowInsets {
    public Api26WindowInsets(Window window, Object helper) {
        super(window, helper);
    }
}
