// Stand-in for FragmentManager's launched-fragment queue and fragment store (package-private in
// AndroidX Fragment), which app.callbacks.MultiCallback reads to deliver an IntentSender result.
package fragmentstate;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;

public final class FragmentManagerFields {
    public final ArrayDeque launchedFragments = new ArrayDeque();
    public final Store fragmentStore = new Store();

    public static final class Store {
        public Fragment findFragmentByWho(String who) {
            // Always null in this stub, whereas AndroidX's FragmentStore returns the active
            // fragment with that who.
            return null;
        }
    }
}
