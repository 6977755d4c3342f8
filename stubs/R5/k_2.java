// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl (the controller behind setAppearanceLightStatusBars), inlined by InsetsPaddingListener.
package R5;

import android.view.Window;

import androidx.core.view.WindowCompat;

public class k_2 {
    public Window f;

    public k_2(Window window) {
        this.f = window;
    }

    /** Dark status-bar icons when light is true (a light background), light icons otherwise. */
    public void s(boolean light) {
        WindowCompat.getInsetsController(f, f.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
