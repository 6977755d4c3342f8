// Stand-in: internal of Firebase Messaging (TopicsSubscriber: pending topic operations) named by a merged class; called members only.
package messaging;

import java.util.ArrayDeque;

public final class Registration {
    public final ArrayDeque pending = new ArrayDeque();
    public boolean syncing;

    public synchronized void scheduleSync(long delaySeconds) {
        syncing = true;
    }
}
