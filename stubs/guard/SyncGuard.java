// Stand-in for an internal of Firebase datatransport (SynchronizationGuard), used by DelayedTask,
// EventDatabase and Uploader.
package guard;

public interface SyncGuard {
    Object runGuarded(Callback callback);
}
