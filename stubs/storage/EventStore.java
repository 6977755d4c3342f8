// Stand-in: internal of Firebase datatransport (EventStore) named by a merged class
package storage;

public interface EventStore {
}
