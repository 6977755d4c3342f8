/*
 * Handles the four speech step buttons: kind 0 and 1 lower and raise the voice pitch, kind 2
 * lowers the speech rate and any other kind raises it, each by 0.1. Every step updates the label,
 * saves both pitch and rate to the preferences, and replays a verse with the new values.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalvitra.bibles.BookViewer;

public final class SpeechAdjustClickListener implements View.OnClickListener {
    public final int kind;
    public final BookViewer viewer;
    public final TextView label;
    public final SharedPreferences prefs;

    public SpeechAdjustClickListener(BookViewer that, TextView view, SharedPreferences pref, int mode) {
        this.kind = mode;
        this.viewer = that;
        this.label = view;
        this.prefs = pref;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor;
        switch (kind) {
            case 0:  // Voice Decrement
                // A step is skipped when the rounded value equals the bound, 0.1 going down and
                // 1.5 going up; rounding first matters because repeated 0.1f float steps drift
                // slightly off exact tenths.
                if (BookViewer.roundToOneDecimal(viewer.voicePitch) != 0.1) {
                    // The field keeps the unrounded float; only the label and the stored values
                    // are rounded.
                    viewer.voicePitch = viewer.voicePitch - 0.1f;
                    label.setText(BookViewer.roundToOneDecimal(viewer.voicePitch) + "f");
                    editor = prefs.edit();
                    editor.putFloat("voicePitch", (float) BookViewer.roundToOneDecimal(viewer.voicePitch));
                    // The unchanged speech rate is saved too, so in every branch both keys are
                    // written together.
                    editor.putFloat("speechRate", (float) BookViewer.roundToOneDecimal(viewer.speechRate));
                    editor.apply();
                    BookViewer.speakFirstVerse(viewer);
                }

                break;
            case 1:   // Voice Increment
                if (BookViewer.roundToOneDecimal(viewer.voicePitch) != 1.5) {
                    viewer.voicePitch = (viewer.voicePitch + 0.1f);
                    label.setText(viewer.voicePitch + "f");
                    label.setText(BookViewer.roundToOneDecimal(viewer.voicePitch) + "f");
                    editor = prefs.edit();
                    editor.putFloat("voicePitch", (float) BookViewer.roundToOneDecimal(viewer.voicePitch));
                    editor.putFloat("speechRate", (float) BookViewer.roundToOneDecimal(viewer.speechRate));
                    editor.apply();
                    BookViewer.speakFirstVerse(viewer);
                }
                break;
            case 2:   // Speed Decrement
                if (BookViewer.roundToOneDecimal(viewer.speechRate) != 0.1) {
                    viewer.speechRate = viewer.speechRate - 0.1f;
                    label.setText(BookViewer.roundToOneDecimal(viewer.speechRate) + "f");
                    editor = prefs.edit();
                    editor.putFloat("voicePitch", (float) BookViewer.roundToOneDecimal(viewer.voicePitch));
                    editor.putFloat("speechRate", (float) BookViewer.roundToOneDecimal(viewer.speechRate));
                    editor.apply();
                    BookViewer.speakFirstVerse(viewer);
                }
                break;
            // Any kind other than 0, 1 or 2 raises the rate until it rounds to 1.5; from the reset
            // value 0.7 that takes eight clicks.
            default:   // Speed Increment
                if (BookViewer.roundToOneDecimal(viewer.speechRate) != 1.5) {
                    viewer.speechRate = viewer.speechRate + 0.1f;
                    label.setText(BookViewer.roundToOneDecimal(viewer.speechRate) + "f");
                    editor = prefs.edit();
                    editor.putFloat("voicePitch", (float) BookViewer.roundToOneDecimal(viewer.voicePitch));
                    editor.putFloat("speechRate", (float) BookViewer.roundToOneDecimal(viewer.speechRate));
                    editor.apply();
                    BookViewer.speakFirstVerse(viewer);
                }
        }
    }
}
