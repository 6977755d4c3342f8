package calmevik;

import android.app.AlertDialog;
import android.view.View;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

/**
 * Both actions only dismiss the dialog, so the action value makes no difference.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog alertDialog, int i) {
        this.action = i;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AlertDialog alertDialog = this.dialog;
        switch (i) {
            case 0:
                int i2 = PlanDetailActivity.requestCode;
                alertDialog.dismiss();
                return;
            default:
                int i3 = PlanDetailActivity.requestCode;
                alertDialog.dismiss();
                return;
        }
    }
}
