/*
 * Hides a panel and reloads content when a dialog closes, for either of two owner types picked by
 * mode.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.dalvitra.bibles.calmevik.BibleReading;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int mode;

    public DismissListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Mode 0 expects a BibleFragment and reloads its chapter. Any other mode expects a
        // BibleReading and reloads its verses. A mismatched owner fails the cast.
        switch (mode) {
            case 0:
                BibleFragment fragment = (BibleFragment) owner;
                fragment.endOfChapterLayout.setVisibility(View.GONE);
                fragment.loadChapter();
                return;
            default:
                BibleReading reading = (BibleReading) owner;
                reading.hiddenPanel.setVisibility(View.GONE);
                reading.loadVerses();
                return;
        }
    }
}
