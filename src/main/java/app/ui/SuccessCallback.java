/*
 * Registered only as the success listener of a cloud delete. On failure the pendingdelete row is
 * left in place, so the delete stays queued. Each success opens a new database helper on
 * container.context.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import sync.UserCloudRefs;

/**
 * A queued delete reached the cloud (kind 0 a bookmark, 1 a note): its pendingdelete row, keyed
 * by the item's inserted time, is removed.
 */
public final class SuccessCallback implements OnSuccessListener {
    public final UserCloudRefs container;
    public final String key;
    public final int kind;

    public SuccessCallback(UserCloudRefs container, String key, int kind) {
        this.container = container;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        new BibleDatabaseHelper(container.context).removePendingDelete(key);
    }
}
