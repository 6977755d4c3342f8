// Stand-in: internal of WorkManager (WorkConstraintsTracker log tag) named by a merged class; called members only.
package workconstraints;

public final class WorkTags {
    public static final String TAG = "WM-WorkConstraintsTrack";
}
