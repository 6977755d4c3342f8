// Stand-in: an R8-outlined static (Context, boolean) helper whose body is not in the sources (called after notification permission, token refresh and Verse of the Day opens); it does nothing here.
package systembars;

import android.content.Context;

public final class SystemBarsController {
    private SystemBarsController() {
    }

    public static void apply(Context context, boolean enabled) {
    }

    public static void update(Context context, boolean enabled) {
    }
}
