// Stand-in for an internal of Firebase datatransport (SynchronizationGuard.CriticalSection), used by
// CallbackAdapter, EventDatabase, NoteUpdateTask and SyncGuard.
package guard;

public interface Callback {
    Object call();
}
