/*
 * Serves the voice sheet's four step buttons, each built with the TextView of the value its kind
 * changes. A press moves one BibleFragment field by 0.1 unless it already reads its limit. It then
 * relabels, saves pitch and rate together and speaks the verse again. The four branches differ
 * only in field, sign and limit.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

/**
 * Kinds 0 and 1 step the voice pitch down and up by 0.1, kind 2 steps the speech rate down, and
 * any other kind steps it up. Each value stops at 0.1 at the bottom and 1.5 at the top.
 */
public final class VoiceStepListener implements View.OnClickListener {
  public final int kind;

  public final BibleFragment owner;

  /**
   * Rewritten with the pitch for kinds 0 and 1, and with the rate for other kinds.
   */
  public final TextView label;

  public final SharedPreferences prefs;

  public VoiceStepListener(BibleFragment fragment, TextView view, SharedPreferences preferences, int kind) {
    this.kind = kind;
    this.owner = fragment;
    this.label = view;
    this.prefs = preferences;
  }

  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        BibleFragment fragment = this.owner;
        // The limit is tested on the formatRate result rather than on the raw float, because
        // repeated 0.1f additions drift away from exact tenths.
        if (BibleFragment.formatRate(fragment.voicePitch) != 0.1) {
          fragment.voicePitch -= 0.1f;
          // The label shows the value with an "f" suffix, for example "1.2f".
          String text = BibleFragment.formatRate(fragment.voicePitch) + "f";
          this.label.setText(text);
          // Pitch and rate are both saved on every step, so the stored pair always reflects the
          // current settings together.
          SharedPreferences.Editor editor = this.prefs.edit();
          editor.putFloat("voicePitch", (float)BibleFragment.formatRate(fragment.voicePitch));
          editor.putFloat("speechRate", (float)BibleFragment.formatRate(fragment.speechRate));
          editor.apply();
          // The current verse is spoken again so the new setting is heard at once.
          fragment.speakCurrentVerse();
        }
        // Without this break, control would fall into case 1 and step the pitch straight back up.
        break;
      case 1:
        // The variable declared in case 0 is in scope here, but its assignment there does not run
        // when the switch jumps to this case.
        fragment = this.owner;
        // For example, from 1.4 a press gives 1.5, and the next press does nothing.
        if (BibleFragment.formatRate(fragment.voicePitch) != 1.5) {
          fragment.voicePitch += 0.1f;
          String text = BibleFragment.formatRate(fragment.voicePitch) + "f";
          this.label.setText(text);
          SharedPreferences.Editor editor = this.prefs.edit();
          editor.putFloat("voicePitch", (float)BibleFragment.formatRate(fragment.voicePitch));
          editor.putFloat("speechRate", (float)BibleFragment.formatRate(fragment.speechRate));
          editor.apply();
          fragment.speakCurrentVerse();
        }
        break;
      case 2:
        fragment = this.owner;
        // From the reset value 0.7, six presses reach 0.1, and a seventh does nothing.
        if (BibleFragment.formatRate(fragment.speechRate) != 0.1) {
          fragment.speechRate -= 0.1f;
          String text = BibleFragment.formatRate(fragment.speechRate) + "f";
          this.label.setText(text);
          SharedPreferences.Editor editor = this.prefs.edit();
          editor.putFloat("voicePitch", (float)BibleFragment.formatRate(fragment.voicePitch));
          editor.putFloat("speechRate", (float)BibleFragment.formatRate(fragment.speechRate));
          editor.apply();
          fragment.speakCurrentVerse();
        }
        break;
      // Kind 3, or any value outside 0 to 2, raises the rate.
      default:
        fragment = this.owner;
        if (BibleFragment.formatRate(fragment.speechRate) != 1.5) {
          fragment.speechRate += 0.1f;
          String text = BibleFragment.formatRate(fragment.speechRate) + "f";
          this.label.setText(text);
          SharedPreferences.Editor editor = this.prefs.edit();
          editor.putFloat("voicePitch", (float)BibleFragment.formatRate(fragment.voicePitch));
          editor.putFloat("speechRate", (float)BibleFragment.formatRate(fragment.speechRate));
          editor.apply();
          // Only a press that changed the value speaks again; a press at the limit stays silent.
          fragment.speakCurrentVerse();
        }
    }

  }
}
