// Stand-in: internal of Firebase Messaging (a pending task holder) named by a merged class; called members only.
package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionHolder {
    public final TaskCompletionSource source = new TaskCompletionSource();
}
