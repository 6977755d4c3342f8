// Stand-in: internal of kotlinx.coroutines (Deferred) named by a merged class
package jobs;

public interface DeferredJob extends JobBase {
}
