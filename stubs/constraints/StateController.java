// Stand-in: internal of WorkManager (the charging, battery, storage and network-state controllers merged) named by a merged class; called members only.
package constraints;

import trackers.ReceiverTracker;
import trackers.StateTracker;
import work.JobSpec;

public final class StateController extends ConstraintController {
    public final int kind;

    public StateController(StateTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    public StateController(ReceiverTracker tracker) {
        this(tracker, 1);
    }

    @Override
    public boolean hasConstraint(JobSpec workSpec) {
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return !Boolean.TRUE.equals(value);
    }
}
