// Success or completion listener of a cloud write or removal (BibleDatabaseHelper,
// HighlightSaveListener, SignOutClickListener); kind names the call site, and nothing further is done.
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Implements both listener types, so one class can be passed to addOnCompleteListener or
 * addOnSuccessListener.
 */
public final class CloudWriteListener implements OnCompleteListener, OnSuccessListener {
    public final int kind;

    public CloudWriteListener(int kind) {
        this.kind = kind;
    }

    /**
     * Both callbacks ignore what they receive; nothing is logged or retried.
     */
    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
