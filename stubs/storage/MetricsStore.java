// Stand-in for an internal of Firebase datatransport (ClientHealthMetricsStore), used by CallbackAdapter,
// EventDatabase and Uploader.
package storage;

public interface MetricsStore {
}
