/*
 * A Firebase task listener whose kind decides how owner and item are cast. onComplete handles
 * sign-up and pending-add cleanup. onSuccess ignores kind and always clears a pendingdelete row.
 * Each database cleanup builds a new BibleDatabaseHelper from the UserCloudRefs context.
 */
package tasks;

import android.widget.Toast;

import com.dalvitra.bibles.CreateAccountActivity;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.data.BibleRepository;
import app.ui.BibleDatabaseHelper;

import sync.UserCloudRefs;

/**
 * Completion of a cloud step. kind picks what owner and item are:
 * 11 sign-up finished (CreateAccountActivity, FirebaseAuth): on success the verification e-mail
 * goes out and the form closes back to sign-in, else the error is shown;
 * 12 / 13 / 14 a queued highlight / bookmark / note reached the cloud (UserCloudRefs, pojo):
 * its pendingadd row is removed; as a success listener, 14 is a queued highlight delete done
 * (UserCloudRefs, key): its pendingdelete row is removed.
 */
public final class SyncCompleteListener implements OnCompleteListener, OnSuccessListener {
    public final Object owner;
    public final Object item;
    public final int kind;
    public final boolean flag;

    public SyncCompleteListener(Object owner, Object item, int kind, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Each branch casts owner and item to the types for its kind, so a listener built with
     * mismatched objects throws ClassCastException when the task completes.
     */
    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 11: {
                CreateAccountActivity activity = (CreateAccountActivity) owner;
                activity.showProgress(false);
                if (task.isSuccessful()) {
                    FirebaseUser user = ((FirebaseAuth) item).getCurrentUser();
                    if (user != null) {
                        user.sendEmailVerification();
                    }
                    // The sign-in screen tells the user to check the inbox when it comes back.
                    BibleRepository.ready = true;
                    activity.finish();
                } else {
                    // Falls back to a fixed message when the task failed without an exception.
                    String message = task.getException() != null ? task.getException().getMessage() : "Sign up failed";
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 12:
                // Only a successful write removes the row, so a failed upload stays in pendingadd.
                if (task.isSuccessful()) {
                    // Pending rows are keyed by the item's inserted time, the same value for a
                    // highlight, a bookmark or a note.
                    removePendingAdd(((HighLightsPojo) item).getInserted_time());
                }
                return;
            case 13:
                if (task.isSuccessful()) {
                    removePendingAdd(((BookMarksPojo) item).getInserted_time());
                }
                return;
            // Every kind other than 11, 12 and 13 is treated as a note, so item must be a
            // NotesPojo.
            default:
                if (task.isSuccessful()) {
                    removePendingAdd(((NotesPojo) item).getInserted_time());
                }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        new BibleDatabaseHelper(((UserCloudRefs) owner).context).removePendingDelete((String) item);
    }

    /**
     * Builds a new helper for each call from owner's context, so owner must be a UserCloudRefs
     * here too.
     */
    public final void removePendingAdd(String key) {
        new BibleDatabaseHelper(((UserCloudRefs) owner).context).removePendingAdd(key);
    }
}
