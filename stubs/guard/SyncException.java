// Stand-in for an internal of Firebase datatransport (SynchronizationException), used by DelayedTask.
package guard;

public class SyncException extends RuntimeException {
}
