// Stand-in for an internal of Firebase (DefaultHeartBeatController), used by ActionHandler; only the
// members it calls.
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatTracker {
    /**
     * Ignores every argument, unlike DefaultHeartBeatController.
     */
    public HeartbeatTracker(Context context, String persistenceKey, Set consumers, Object userAgentProvider, Executor executor) {
    }
}
