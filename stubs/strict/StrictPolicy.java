// Stand-in: androidx.fragment's FragmentStrictMode.Policy (fragment 1.4+, absent from 1.3.6), inlined into BibleFragment's setRetainInstance call. No checks are enabled.
package strict;

public final class StrictPolicy {
    public static final StrictPolicy LAX = new StrictPolicy();

    private StrictPolicy() {
    }
}
