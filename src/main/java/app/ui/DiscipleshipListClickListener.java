/*
 * Holds a DiscipleshipList activity and a kind fixed at construction, so one class serves several
 * of that screen's views, and each click acts on the activity's own state.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.DiscipleshipList;

public final class DiscipleshipListClickListener implements View.OnClickListener {
    public final DiscipleshipList activity;
    public final int kind;

    public DiscipleshipListClickListener(DiscipleshipList activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // kind 0 acts as back navigation. Any other kind hides the title.
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                activity.titleView.setVisibility(View.GONE);
        }
    }
}
