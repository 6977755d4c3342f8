package app.ui2;

import android.content.DialogInterface;

import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

/**
 * Listener for the "Order By" dialog; i is the chosen option's position.
 */
public final class SortOptionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = BibleSelectorActivity.state;
    }
}
