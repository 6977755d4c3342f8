// Stand-in: internal of WorkManager (ConstraintController) named by a merged class; called members only.
package constraints;

import trackers.StateTracker;
import work.JobSpec;

public abstract class ConstraintController {
    public final StateTracker tracker;

    public ConstraintController(StateTracker tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(JobSpec workSpec);

    public abstract boolean isUnmet(Object value);
}
