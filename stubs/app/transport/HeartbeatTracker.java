// Stand-in: internal of Firebase (DefaultHeartBeatController) named by a merged class; called members only.
package app.transport;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatTracker {
    public HeartbeatTracker(Context context, String persistenceKey, Set consumers, Object userAgentProvider, Executor executor) {
    }
}
