// Stand-in: internal of Firebase datatransport (SynchronizationGuard) named by a merged class
package guard;

public interface SyncGuard {
    Object runGuarded(Callback callback);
}
