// Stand-in for an internal of WorkManager (ConstraintTracker), used by BroadcastReceiverConstraintTracker,
// ConstraintController, NetworkStateController, NetworkTypeController, StateController and MultiCallback;
// only the members they call.
package trackers;

public class ConstraintTracker {
    public Object currentState() {
        return null;
    }
}
