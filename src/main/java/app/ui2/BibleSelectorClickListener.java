package app.ui2;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

/**
 * kind 0 acts as the back button; any other kind opens the "Order By" dialog.
 */
public final class BibleSelectorClickListener implements View.OnClickListener {
    public final int kind;
    public final BibleSelectorActivity activity;

    public BibleSelectorClickListener(BibleSelectorActivity bibleSelectorActivity, int i) {
        this.kind = i;
        this.activity = bibleSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        androidx.activity.ComponentActivity hostActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = BibleSelectorActivity.state;
                hostActivity.onBackPressed();
                return;
            default:
                int i3 = BibleSelectorActivity.state;
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(hostActivity);
                materialAlertDialogBuilder.setTitle("Order By");
                // Option positions 0, 1 and 2 follow this array order: Alphabetical, Canonical
                // Order, Most Read.
                String[] sortingOptions = {"Alphabetical", "Canonical Order", "Most Read"};
                SortOptionClickListener sortOptionClickListener = new SortOptionClickListener();
                materialAlertDialogBuilder.setItems(sortingOptions, sortOptionClickListener);
                materialAlertDialogBuilder.show();
                return;
        }
    }
}
