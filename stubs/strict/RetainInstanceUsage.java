// Stand-in: androidx.fragment's strictmode.SetRetainInstanceUsageViolation (fragment 1.4+), which BibleFragment's setRetainInstance call checks.
package strict;

import androidx.fragment.app.Fragment;

public final class RetainInstanceUsage extends RuntimeException {
    public final Fragment fragment;

    public RetainInstanceUsage(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
