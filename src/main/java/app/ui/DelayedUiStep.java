// Delayed UI steps posted by two screens: 23 ends the account screen's sync wait, 26 keeps the
// main screen's bottom navigation on the shown page.
package app.ui;

import android.content.Context;
import android.view.View;

import com.dalvitra.bibles.UserProfile;
import com.dalvitra.bibles.newstyle.MainActivity;

import app.data.BibleRepository;

public final class DelayedUiStep implements Runnable {
    /**
     * Cast in run according to kind: a UserProfile for 23 and a MainActivity for any other value,
     * so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DelayedUiStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                // Ten seconds after the sync started: the spinner goes and the label shows the
                // time the sync recorded.
                UserProfile profile = (UserProfile) target;
                profile.progressBar.setVisibility(View.GONE);
                // A missing "last" key reads as 0, and that 0 is passed to formatTimeAgo
                // unchanged.
                long lastSync = profile.getSharedPreferences("lastSync", Context.MODE_PRIVATE).getLong("last", 0);
                profile.syncStatusView.setText("Last synced • " + BibleRepository.formatTimeAgo(lastSync));
                break;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                // If either view is still null the step does nothing. getCurrentItem is used
                // directly as the menu index, so the pager pages and the menu items must stay in
                // the same order.
                if (activity.bottomNav != null && activity.viewPager != null) {
                    activity.bottomNav.getMenu().getItem(activity.viewPager.getCurrentItem()).setChecked(true);
                }
                break;
            }
        }
    }
}
