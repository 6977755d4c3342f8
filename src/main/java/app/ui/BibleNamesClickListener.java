/*
 * Handles clicks on BibleNames: mode 0 runs the activity's back handling, and any other mode hides
 * its overlay view.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.BibleNames;

public final class BibleNamesClickListener implements View.OnClickListener {

    public final BibleNames activity;
    public final int mode;

    public BibleNamesClickListener(BibleNames bibleNames, int mode) {
        this.mode = mode;
        this.activity = bibleNames;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onBackPressed();
                break;
            default:
                // GONE also takes the overlay out of layout, not only out of sight.
                this.activity.overlayView.setVisibility(View.GONE);
                break;
        }
    }
}
