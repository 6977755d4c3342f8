// Stand-in: internal of AndroidX Fragment (FragmentManager.LaunchedFragmentInfo: who, request code) named by a merged class; called members only.
package androidx.fragment.app;

public final class H_2 {
    public String a;
    public int b;
}
