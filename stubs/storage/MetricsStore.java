// Stand-in: internal of Firebase datatransport (ClientHealthMetricsStore) named by a merged class
package storage;

public interface MetricsStore {
}
