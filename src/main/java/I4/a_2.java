// Result callback of the downloads screen's notification-permission request (R8 placed it here
// under this name): downloads run either way, the answer only decides whether progress is shown
// as a notification, so nothing more is done with it.
package I4;

import androidx.activity.result.ActivityResultCallback;

public final class a_2 implements ActivityResultCallback {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object granted) {
    }
}
