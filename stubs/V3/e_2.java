// Stand-in: androidx.core's private SoftwareKeyboardControllerCompat holder of the decor view, inlined by InsetsPaddingListener.
package V3;

import android.view.View;

public class e_2 {
    public final View view;

    public e_2(View view) {
        this.view = view;
    }
}
