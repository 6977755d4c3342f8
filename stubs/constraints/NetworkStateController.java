// Stand-in: internal of WorkManager (NetworkConnectedController) named by a merged class; called members only.
package constraints;

import trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class NetworkStateController extends ConstraintController {
    public NetworkStateController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return value == null;
    }
}
