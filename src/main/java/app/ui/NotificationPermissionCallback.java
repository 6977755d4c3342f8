// Result callback of the downloads screen's notification-permission request: downloads run either
// way, the answer only decides whether progress is shown as a notification, so nothing more is
// done with it.
package app.ui;

import androidx.activity.result.ActivityResultCallback;

public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final int kind;

    /**
     * kind tells which launcher created the callback; the handling is the same for every value.
     */
    public NotificationPermissionCallback(int kind) {
        this.kind = kind;
    }

    /**
     * The parameter is typed Object because the interface is used raw, so the value needs no cast
     * while it goes unread.
     */
    @Override
    public void onActivityResult(Object granted) {
    }
}
