// Stand-in for an internal of WorkManager (NetworkMeteredController and the other network-type
// controllers), used by MultiCallback; only the members it calls.
package constraints;

import trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class NetworkTypeController extends ConstraintController {
    public NetworkTypeController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // Always false; WorkManager's network-type controllers return true when the spec requires
        // their own network type.
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return value == null;
    }
}
