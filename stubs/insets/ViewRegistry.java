// Stand-in: androidx.core ViewCompat's private static WeakHashMap (view -> property animator), whose class-init read BibleFragment keeps.
package insets;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap cache = new WeakHashMap();

    private ViewRegistry() {
    }
}
