// Stand-in: androidx.fragment's FragmentStrictMode.Policy (fragment 1.4+, absent from 1.3.6), which BibleFragment's setRetainInstance call checks. No checks are enabled.
package strict;

public final class StrictPolicy {
    public static final StrictPolicy LAX = new StrictPolicy();

    private StrictPolicy() {
    }
}
