// Stand-in: internal of Firebase datatransport (batched log request) named by a merged class; called members only.
package cct;

public final class BatchedLogRequest {
}
