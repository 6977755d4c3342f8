// Stand-in for an internal of WorkManager (Trackers: charging, battery, storage and network trackers),
// used by MultiCallback; only the members it calls.
package work;

public final class Trackers {
    public Object chargingTracker;
    public Object batteryTracker;
    public Object storageTracker;
    public Object networkTracker;
}
