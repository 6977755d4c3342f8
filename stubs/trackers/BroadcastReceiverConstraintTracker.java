// Stand-in for an internal of WorkManager (BroadcastReceiverConstraintTracker), used by StateController
// and MultiCallback; only the members they call.
package trackers;

public class BroadcastReceiverConstraintTracker extends ConstraintTracker {
}
