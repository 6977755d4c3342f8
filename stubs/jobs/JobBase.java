// Stand-in for an internal of kotlinx.coroutines (Job), used by CallbackAdapter and DeferredJob.
package jobs;

import handlers.CompletionHandler;

public interface JobBase {
    Object invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler);
}
