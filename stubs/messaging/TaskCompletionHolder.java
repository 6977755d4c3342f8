// Stand-in for an internal of Firebase Messaging (a pending task holder), used by ActionHandler; only the
// members it calls.
package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionHolder {
    public final TaskCompletionSource source = new TaskCompletionSource();
}
