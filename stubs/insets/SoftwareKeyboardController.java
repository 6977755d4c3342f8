// Stand-in for androidx.core's private SoftwareKeyboardControllerCompat implementation, which holds
// the decor view; the screens' insets listeners build one for each system-bars controller.
package insets;

import android.view.View;

public class SoftwareKeyboardController {
    public final View view;

    public SoftwareKeyboardController(View view) {
        this.view = view;
    }
}
