// Stand-in: internal of WorkManager (ConstraintTracker) named by a merged class; called members only.
package trackers;

public class ConstraintTracker {
    public Object currentState() {
        return null;
    }
}
