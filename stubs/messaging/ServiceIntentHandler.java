// Stand-in for an internal of Firebase Messaging (WakeLockHolder.completeWakefulIntent), used by
// ActionHandler; only the members it calls.
package messaging;

import android.content.Intent;

public final class ServiceIntentHandler {
    /**
     * Empty here; Firebase Messaging releases the wake lock held for the intent.
     */
    public static void completeIntent(Intent intent) {
    }
}
