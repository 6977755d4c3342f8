/*
 * Cleans up when the speech settings dialog closes: it hides the viewer's parallel layout and
 * stops the secondary speech engine, ignoring any error from stopping it. While isFirstPlay is
 * unset or true, it sets the flag false, shows a hint toast and clicks the play button, so this
 * happens once per preference store.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.BookViewer;

public final class SpeechDismissListener implements DialogInterface.OnDismissListener {
    public final BookViewer viewer;
    public final SharedPreferences prefs;

    public SpeechDismissListener(BookViewer that, SharedPreferences options) {
        this.viewer = that;
        this.prefs = options;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        viewer.parallelLayout.setVisibility(View.GONE);
        try {
            if (viewer.ttsSecondary != null) {
                viewer.ttsSecondary.stop();
            }
        } catch (Exception e) {
            // ignore
        }
        SharedPreferences.Editor editor;
        if (prefs.getBoolean("isFirstPlay", true)) {
            editor = prefs.edit();
            editor.putBoolean("isFirstPlay", false);
            editor.apply();
            Toast.makeText(viewer, "You can change Audio Settings anytime in options above", Toast.LENGTH_LONG).show();
            viewer.playButton.performClick();
        }
    }
}
