package app.ui2;

import android.content.DialogInterface;

/**
 * Listener for the "Order By" dialog's options; choosing one takes no action.
 */
public final class SortOptionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
    }
}
