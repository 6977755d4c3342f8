/*
 * Handles a dialog being dismissed, for one of two screens chosen by kind: 0 treats the target as
 * a BibleFragment, and any other value treats it as a BibleReading. Both branches hide a panel and
 * stop a text-to-speech engine. While isFirstPlay is unset or true, each branch also stores
 * isFirstPlay as false, shows a hint and clicks the play control.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.calmevik.BibleReading;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final int kind;

  public final Object target;

  public final SharedPreferences prefs;

  public DialogDismissListener(Object target, SharedPreferences preferences, int kind) {
    this.kind = kind;
    this.target = target;
    this.prefs = preferences;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    switch (this.kind) {
      case 0:
        BibleFragment fragment = (BibleFragment) this.target;
        fragment.endOfChapterLayout.setVisibility(View.GONE);
        // Any exception from stopping speech is swallowed, so the panel stays hidden and the
        // first-play check still runs.
        try {
          if (fragment.parallelTts != null) fragment.parallelTts.stop();
        } catch (Exception ignored) {
        }
        SharedPreferences prefs = this.prefs;
        // Because the flag defaults to true, the hint and automatic click happen only once for
        // each preferences store.
        if (prefs.getBoolean("isFirstPlay", true)) {
          SharedPreferences.Editor edit = prefs.edit();
          edit.putBoolean("isFirstPlay", false);
          edit.apply();
          Toast.makeText(fragment.requireContext(), "You can change Audio Settings anytime in options above", Toast.LENGTH_LONG).show();
          fragment.speakIcon.performClick();
        }
        break;
      default:
        BibleReading reading = (BibleReading) this.target;
        reading.hiddenPanel.setVisibility(View.GONE);
        try {
          if (reading.secondaryTts != null) reading.secondaryTts.stop();
        } catch (Exception ignored) {
        }
        SharedPreferences prefs2 = this.prefs;
        if (prefs2.getBoolean("isFirstPlay", true)) {
          SharedPreferences.Editor edit2 = prefs2.edit();
          edit2.putBoolean("isFirstPlay", false);
          edit2.apply();
          Toast.makeText(reading, "You can change Audio Settings anytime in options above", Toast.LENGTH_LONG).show();
          reading.playPauseButton.performClick();
        }
    }

  }
}
