/*
 * One class serves two dialogs. The constructor used fixes the type of target and what first,
 * second, prefs and dialog hold, and kind picks the onClick branch. The plan constructor always
 * sets kind 1. The BibleFragment constructor needs kind 0, because any other value sends the click
 * down the plan branch, whose cast needs a PlanDetailActivity.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitra.bibles.calmevik.PlanDetailActivity;

/**
 * Two dialog buttons. With a BibleFragment (kind 0) it is the voice sheet's button: pitch and rate
 * go back to their defaults (1.0 and 0.7), the labels and the stored pair follow, and the first
 * verse is spoken with them. With a PlanDetailActivity it is the OK button of the custom plan length
 * dialog: a whole number of days from 1 up restarts the plan with that length and closes the
 * dialog; anything else shows the error text and leaves the dialog open.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final TextView first;
    public final TextView second;
    public final SharedPreferences prefs;
    public final AlertDialog dialog;
    public final int kind;

    public DialogClickListener(BibleFragment fragment, TextView pitchText, TextView rateText, SharedPreferences prefs, int kind) {
        this.target = fragment;
        this.first = pitchText;
        this.second = rateText;
        this.prefs = prefs;
        this.dialog = null;
        this.kind = kind;
    }

    public DialogClickListener(PlanDetailActivity activity, EditText daysInput, TextView errorText, AlertDialog dialog) {
        this.target = activity;
        this.first = daysInput;
        this.second = errorText;
        this.prefs = null;
        this.dialog = dialog;
        this.kind = 1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BibleFragment fragment = (BibleFragment) this.target;
                fragment.voicePitch = 1.0f;
                fragment.speechRate = 0.7f;
                // The labels then read like "1.0f" and "0.7f", matching what VoiceStepListener
                // writes.
                first.setText(BibleFragment.formatRate(fragment.voicePitch) + "f");
                second.setText(BibleFragment.formatRate(fragment.speechRate) + "f");
                SharedPreferences.Editor editor = prefs.edit();
                // The stored pair is the formatted values cast back to float, the same way
                // VoiceStepListener saves them.
                editor.putFloat("voicePitch", (float) BibleFragment.formatRate(fragment.voicePitch));
                editor.putFloat("speechRate", (float) BibleFragment.formatRate(fragment.speechRate));
                editor.apply();
                // The verse is spoken after saving, so the reset voice is heard at once.
                fragment.speakCurrentVerse();
                return;
            }
            default: {
                PlanDetailActivity activity = (PlanDetailActivity) this.target;
                String text = first.getText().toString().trim();
                int days = 0;
                try {
                    // Blank, non-numeric or out-of-int-range text throws here and leaves days at
                    // 0. For example, " 30 " trims to 30, while "0" and "-3" parse but fail the
                    // check below.
                    days = Integer.parseInt(text);
                } catch (NumberFormatException ignored) {
                }
                if (days < 1) {
                    second.setText("Enter a number of days");
                    second.setVisibility(View.VISIBLE);
                    return;
                }
                // Clears an error left by an earlier bad entry.
                second.setVisibility(View.GONE);
                activity.restartWithDays(days);
                // The dialog is dismissed last, after the plan has restarted.
                dialog.dismiss();
            }
        }
    }
}
