// Stand-in for an internal of WorkManager (WorkConstraintsTracker log tag), used by MultiCallback; only
// the members it calls.
package workconstraints;

public final class WorkTags {
    public static final String TAG = "WM-WorkConstraintsTrack";
}
