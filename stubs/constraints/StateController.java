// Stand-in for internals of WorkManager (the charging, battery, storage and network-state controllers,
// told apart by kind), used by MultiCallback; only the members it calls.
package constraints;

import trackers.BroadcastReceiverConstraintTracker;
import trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class StateController extends ConstraintController {
    public final int kind;

    public StateController(ConstraintTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    public StateController(BroadcastReceiverConstraintTracker tracker) {
        this(tracker, 1);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // Always false for every kind; WorkManager's controllers check the spec's own constraint,
        // such as requiresCharging.
        return false;
    }

    @Override
    public boolean isUnmet(Object value) {
        return !Boolean.TRUE.equals(value);
    }
}
