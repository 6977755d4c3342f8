// Stand-in: internal of WorkManager (BroadcastReceiverConstraintTracker) named by a merged class; called members only.
package trackers;

public class BroadcastReceiverConstraintTracker extends ConstraintTracker {
}
