// Stand-in for an internal of WorkManager (ConstraintController), used by NetworkStateController,
// NetworkTypeController, StateController and MultiCallback; only the members they call.
package constraints;

import trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public abstract class ConstraintController {
    public final ConstraintTracker tracker;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isUnmet(Object value);
}
