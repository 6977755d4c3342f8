// Stand-in: internal of WorkManager (Trackers: charging, battery, storage and network trackers) named by a merged class; called members only.
package work;

public final class Trackers {
    public Object chargingTracker;
    public Object batteryTracker;
    public Object storageTracker;
    public Object networkTracker;
}
