// Stand-in for FancyAlertDialog's (com.shashank.sony.fancydialoglib) FancyAlertDialogListener (same interface: called, then the dialog is dismissed).
package com.shashank.sony.fancydialoglib;

import android.app.Dialog;

public interface FancyAlertDialogListener {
    void onClick(Dialog dialog);
}
