// Stand-in for an internal of WorkManager (BroadcastReceiverConstraintTracker), used by StateController
// and VersionSource; only the members they call.
package trackers;

public class BroadcastReceiverConstraintTracker extends ConstraintTracker {
}
