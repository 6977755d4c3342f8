// Stand-in: internal of WorkManager (NetworkConnectedController) named by a merged class; called members only.
package constraints;

import trackers.StateTracker;
import work.JobSpec;

public final class NetworkStateController extends ConstraintController {
    public NetworkStateController(StateTracker tracker) {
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
