package app.ui2;

import android.content.DialogInterface;

/**
 * Listener for the "Order By" dialog; i is the chosen option's position.
 */
public final class SortOptionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
