// Stand-in for an internal of Firebase Messaging (TopicsSubscriber: pending topic operations), used by
// ActionHandler; only the members it calls.
package messaging;

import java.util.ArrayDeque;

public final class TopicsSubscriber {
    public final ArrayDeque pending = new ArrayDeque();
    public boolean syncing;

    public synchronized void scheduleSync(long delaySeconds) {
        // Ignores the delay and schedules no sync task; it only sets syncing.
        syncing = true;
    }
}
