// Stand-in for an internal of Firebase datatransport (WorkInitializer), used by CallbackAdapter.
package uploads;

import storage.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
}
