// Stand-in: internal of kotlinx.coroutines (Job) named by a merged class
package jobs;

import handlers.CompletionHandler;

public interface JobBase {
    Object invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler);
}
