// Stand-in: androidx.core ViewCompat's private static WeakHashMap (view -> property animator), whose class-init read merged screens keep.
package Q;

import java.util.WeakHashMap;

public final class T_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private T_2() {
    }
}
