// Stand-in: androidx.core's private WindowInsetsControllerCompat.Impl that merged classes inline (the controller
// behind setAppearanceLightStatusBars), plus an R8-outlined static (Context, boolean) helper whose body is not in
// the sources (called after notification permission, token refresh and Verse of the Day opens); that one does nothing here.
package systembars;

import android.content.Context;
import android.view.Window;

import androidx.core.view.WindowCompat;

public class SystemBarsController {
    public Window window;

    public SystemBarsController(Window window) {
        this.window = window;
    }

    public static void apply(Context context, boolean enabled) {
    }

    public static void update(Context context, boolean enabled) {
    }

    /** Dark status-bar icons when light is true (a light background), light icons otherwise. */
    public void setLightStatusBars(boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public void setLightSystemBars(boolean light) {
        setLightStatusBars(light);
    }

    public void setLightBars(boolean light) {
        setLightStatusBars(light);
    }

    public void setAppearanceLight(boolean light) {
        setLightStatusBars(light);
    }
}
