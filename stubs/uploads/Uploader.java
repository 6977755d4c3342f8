// Stand-in for an internal of Firebase datatransport (Uploader), used by CallbackAdapter, DelayedTask and
// NoteUpdateTask.
package uploads;

import android.content.Context;

import guard.SyncGuard;
import storage.EventStore;
import storage.MetricsStore;
import transport.TransportContext;

public abstract class Uploader {
    public Context context;
    public EventStore eventStore;
    public MetricsStore metricsStore;
    public SyncGuard guard;
    public WorkScheduler scheduler;

    public abstract void upload(TransportContext transportContext, int attemptNumber);
}
