/*
 * Reloads the BookViewer's verses through loadVerses on every broadcast it receives.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvitra.bibles.BookViewer;

/**
 * Broadcast receiver held by a BookViewer (kind 3) while it is resumed. When a broadcast arrives,
 * the open chapter is loaded again so that newly installed versions show.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final BookViewer viewer;
    public final int kind;

    public DownloadReceiver(BookViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not checked; any delivered broadcast triggers the
        // reload.
        viewer.loadVerses();
    }
}
