// Stand-in: internal of Firebase datatransport (WorkInitializer) named by a merged class
package uploads;

import storage.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
}
