// Stand-in: internal of AndroidX Fragment (FragmentManager's launched-fragment queue D and fragment store c, package-private in the real class) named by a merged class; called members only.
package androidx.fragment.app;

import java.util.ArrayDeque;

public final class L {
    public final ArrayDeque D = new ArrayDeque();
    public final Store c = new Store();

    public static final class Store {
        public Fragment h(String who) {
            return null;
        }
    }
}
