// Stand-in for an internal of WorkManager (NetworkConnectedController), used by MultiCallback; only the
// members it calls.
package constraints;

import trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class NetworkStateController extends ConstraintController {
    public NetworkStateController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // Always false, whatever the WorkSpec; WorkManager's NetworkConnectedController returns
        // true when the spec requires a connected network.
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return value == null;
    }
}
