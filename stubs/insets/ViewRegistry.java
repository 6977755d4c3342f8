// Stand-in for androidx.core ViewCompat's private static WeakHashMap (view -> property animator),
// which BibleFragment reads.
package insets;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap cache = new WeakHashMap();

    private ViewRegistry() {
    }
}
