/*
 * Closes the given dialog when the clicked view is tapped; every mode value leads to the same
 * dismiss() call.
 */
package app.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {

    /**
     * Selects a branch in onClick, but the result does not depend on it.
     */
    public final int mode;
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {

            case 0:
                // Simply dismiss the dialog
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
