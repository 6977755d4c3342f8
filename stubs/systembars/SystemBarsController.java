// Stand-in for androidx.core's private WindowInsetsControllerCompat.Impl, the controller behind
// setAppearanceLightStatusBars, whose body the screens' insets listeners carry inline (its subclasses
// in insets/ stand for Impl20, Impl26 and Impl30). It also holds the static (Context, boolean) helpers
// that MainActivity, VerseOfTheDay and MyFirebaseMessagingService call after the notification
// permission, a token refresh and a Verse of the Day opening; their bodies are not in the sources, so
// here they do nothing.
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
    public void setAppearanceLightStatusBars(boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
