// Stand-in for FragmentManager's launched-fragment queue and fragment store (package-private in
// AndroidX Fragment), which app.versions.VersionSource reads to deliver an IntentSender result.
package androidx.fragment.app;

import java.util.ArrayDeque;

public final class FragmentManagerState {
    public final ArrayDeque launchedFragments = new ArrayDeque();
    public final Store fragmentStore = new Store();

    public static final class Store {
        public Fragment findFragmentByWho(String who) {
            return null;
        }
    }
}
