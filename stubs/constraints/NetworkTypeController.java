// Stand-in: internal of WorkManager (NetworkMeteredController and the other network-type controllers) named by a merged class; called members only.
package constraints;

import trackers.StateTracker;
import work.JobSpec;

public final class NetworkTypeController extends ConstraintController {
    public NetworkTypeController(StateTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(JobSpec workSpec) {
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return value == null;
    }
}
