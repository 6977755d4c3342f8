// Stand-in: androidx.core's private SoftwareKeyboardControllerCompat holder of the decor view, inlined by merged classes.
package windowhelper;

import android.view.View;

public class ViewWindowHelper {
    public final View view;

    public ViewWindowHelper(View view) {
        this.view = view;
    }
}
