// Stand-in: internal of Firebase datatransport (WorkScheduler) named by a merged class
package uploads;

import transport.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
