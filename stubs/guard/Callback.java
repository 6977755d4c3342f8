// Stand-in: internal of Firebase datatransport (SynchronizationGuard.CriticalSection) named by a merged class
package guard;

public interface Callback {
    Object call();
}
