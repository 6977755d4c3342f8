package app.ui2;

/**
 * Holds a BibleFragment reference that cannot be reassigned.
 */
public final class FragmentRef {
    public final BibleFragment fragment;

    public FragmentRef(BibleFragment fragment) {
        this.fragment = fragment;
    }
}
