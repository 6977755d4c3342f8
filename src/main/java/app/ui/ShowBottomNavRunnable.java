// Retries MainActivity.showBottomNav once the navigation has been laid out; DelayedTask does the
// same for hideBottomNav.
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.newstyle.MainActivity;

public final class ShowBottomNavRunnable implements Runnable {
    public final MainActivity activity;
    public final ConstraintLayout layout;
    public final RecyclerView list;
    public final int kind;

    /**
     * Holds the arguments of a postponed call so they reach showBottomNav unchanged when the
     * posted runnable finally runs.
     */
    public ShowBottomNavRunnable(MainActivity activity, ConstraintLayout layout, RecyclerView list, int kind) {
        this.activity = activity;
        this.layout = layout;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Nothing here checks that the activity is still alive when the runnable runs.
        activity.showBottomNav(layout, list);
    }
}
