/*
 * Calls the BibleFragment's loadChapter when a broadcast arrives, but only while the fragment is
 * added to an activity.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.BibleFragment;

/**
 * Broadcast receiver held by a BibleFragment (kind 5). When it is registered and a broadcast
 * arrives while the fragment is attached, the current chapter is reloaded so that newly installed
 * versions and stored changes show.
 */
public final class FragmentReceiver extends BroadcastReceiver {
    public final BibleFragment fragment;
    public final int kind;

    public FragmentReceiver(BibleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A detached fragment has no context or views to load into, so broadcasts arriving then
        // are dropped, not queued.
        if (fragment.isAdded()) {
            fragment.loadChapter();
        }
    }
}
