// Stand-in for an internal of Firebase datatransport (WorkScheduler), used by DelayedTask, Uploader and
// WorkInitializer.
package uploads;

import transport.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
