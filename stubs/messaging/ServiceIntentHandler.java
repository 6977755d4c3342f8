// Stand-in: internal of Firebase Messaging (WakeLockHolder.completeWakefulIntent) named by a merged class; called members only.
package messaging;

import android.content.Intent;

public final class ServiceIntentHandler {
    public static void completeIntent(Intent intent) {
    }
}
