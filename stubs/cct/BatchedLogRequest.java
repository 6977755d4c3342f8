// Stand-in for an internal of Firebase datatransport (batched log request), used by ActionHandler; only
// the members it calls.
package cct;

public final class BatchedLogRequest {
}
