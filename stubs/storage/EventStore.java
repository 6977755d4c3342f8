// Stand-in for an internal of Firebase datatransport (EventStore), used by CallbackAdapter, DelayedTask,
// EventDatabase, Uploader and WorkInitializer.
package storage;

public interface EventStore {
}
