package app.ui2;

import android.view.View;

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
        androidx.activity.o_2 hostActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = BibleSelectorActivity.state;
                hostActivity.onBackPressed();
                return;
            default:
                int i3 = BibleSelectorActivity.state;
                A2.h_2 materialAlertDialogBuilder = new A2.h_2(hostActivity);
                h.b_2 alertParams = (h.b_2) materialAlertDialogBuilder.b;
                alertParams.e = "Order By";
                // Option positions 0, 1 and 2 follow this array order: Alphabetical, Canonical
                // Order, Most Read.
                String[] sortingOptions = {"Alphabetical", "Canonical Order", "Most Read"};
                SortOptionClickListener sortOptionClickListener = new SortOptionClickListener();
                alertParams.n = sortingOptions;
                alertParams.p = sortOptionClickListener;
                materialAlertDialogBuilder.h();
                return;
        }
    }
}
