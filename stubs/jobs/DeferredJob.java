// Stand-in for an internal of kotlinx.coroutines (Deferred), used by CallbackAdapter.
package jobs;

public interface DeferredJob extends JobBase {
}
