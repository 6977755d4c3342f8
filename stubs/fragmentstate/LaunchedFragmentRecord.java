// Stand-in for AndroidX Fragment's package-private FragmentManager.LaunchedFragmentInfo (the fragment's
// id and request code), which app.callbacks.MultiCallback takes from FragmentManagerFields' queue.
package fragmentstate;

public final class LaunchedFragmentRecord {
    public String who;
    public int requestCode;
}
