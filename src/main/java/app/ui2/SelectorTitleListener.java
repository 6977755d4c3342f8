/*
 * Registered with the selector's NavController, it relabels the activity's titleView after each
 * navigation. titleView is read at call time, so it may be assigned after registration.
 */
package app.ui2;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

/**
 * Sets the Bible selector's title whenever its navigation destination changes.
 */
public final class SelectorTitleListener implements NavController.OnDestinationChangedListener {

    public final BibleSelectorActivity activity;

    public SelectorTitleListener(BibleSelectorActivity activity) {
        this.activity = activity;

    }

    /**
     * Titles the selector for the destination shown: the testaments page and every other page
     * read "Select Passage". Nothing is set while the activity has no title view.
     */
    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        if (activity.titleView != null) {
            // Both branches set the same text, so the destination id does not change the title.
            if (destination.getId() == R.id.testamentsFragment) {
                activity.titleView.setText("Select Passage");
            } else {
                activity.titleView.setText("Select Passage");
            }
        }
    }
}
