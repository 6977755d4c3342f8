// Stand-in: androidx.fragment's FragmentStrictMode (fragment 1.4+, absent from 1.3.6), which BibleFragment's setRetainInstance call checks. The default policy is lax: nothing is reported.
package strict;

import androidx.fragment.app.Fragment;

public final class StrictChecks {
    public static final StrictPolicy defaultPolicy = StrictPolicy.LAX;

    private StrictChecks() {
    }

    public static void report(RetainInstanceUsage violation) {
    }

    public static StrictPolicy policyFor(Fragment fragment) {
        // Always LAX; FragmentStrictMode first checks fragment managers' policies.
        return defaultPolicy;
    }
}
