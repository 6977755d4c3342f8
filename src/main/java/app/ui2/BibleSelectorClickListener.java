/*
 * Handles two controls of BibleSelectorActivity by kind: 0 acts as the back button and any other
 * kind opens an "Order By" dialog listing three sort choices.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

public final class BibleSelectorClickListener implements View.OnClickListener {
    public final int kind;
    public final BibleSelectorActivity activity;

    public BibleSelectorClickListener(BibleSelectorActivity bibleSelectorActivity, int kind) {
        this.kind = kind;
        this.activity = bibleSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        androidx.activity.ComponentActivity hostActivity = this.activity;
        switch (kind) {
            case 0:
                // Runs the activity's back handling as if back had been pressed.
                hostActivity.onBackPressed();
                return;
            default:
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(hostActivity);
                materialAlertDialogBuilder.setTitle("Order By");
                String[] sortingOptions = {"Alphabetical", "Canonical Order", "Most Read"};
                SortOptionClickListener sortOptionClickListener = new SortOptionClickListener();
                // Tapping a list item dismisses the dialog and calls SortOptionClickListener with
                // the option's position, 0 to 2.
                materialAlertDialogBuilder.setItems(sortingOptions, sortOptionClickListener);
                materialAlertDialogBuilder.show();
                return;
        }
    }
}
