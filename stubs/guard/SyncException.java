// Stand-in: internal of Firebase datatransport (SynchronizationException) named by a merged class
package guard;

public class SyncException extends RuntimeException {
}
