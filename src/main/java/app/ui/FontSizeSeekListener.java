/*
 * Handles the font size slider for three reading screens, chosen by the action code: action 0
 * drives a BookViewer, action 1 a BibleFragment and any other value a BibleReading. Each accepted
 * user move saves the size under "fontSize" and asks the owner to reload its text. The floor is 14
 * sp.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui2.BibleFragment;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.calmevik.BibleReading;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
   public final int action;
   public final TextView label;
   /**
    * Cast on each change to the screen type that action picks, so an owner of another type fails
    * with ClassCastException.
    */
   public final Object owner;
   public final SharedPreferences preferences;

   public FontSizeSeekListener(Object owner, TextView label, SharedPreferences preferences, int action) {
      this.action = action;
      this.owner = owner;
      this.label = label;
      this.preferences = preferences;
   }

   private void onSeekBegin(SeekBar seekBar) {}

   private void onSeekEnd(SeekBar seekBar) {}

   private void onSeekPress(SeekBar seekBar) {}

   private void onSeekRelease(SeekBar seekBar) {}

   private void onSeekReset(SeekBar seekBar) {}

   private void onSeekSnap(SeekBar seekBar) {}

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      switch(this.action) {
      case 0:
         // Only user moves count; the setProgress(14) call below reports fromUser false, so its
         // re-entry changes nothing.
         if (fromUser) {
            // Values under 14 snap back: dragging to 10 shows 14 on the bar and the label, but
            // nothing is saved or reloaded, and the stored size keeps its last value.
            if (progress < 14) {
               seekBar.setProgress(14);
               this.label.setText("14 sp");
            } else {
               this.label.setText(progress + " sp");
               // Every reported step is written and reloaded, so a drag from 14 to 20 can save and
               // redraw several times.
               SharedPreferences.Editor editor = this.preferences.edit();
               editor.putInt("fontSize", progress);
               editor.apply();
               BookViewer viewer = (BookViewer)this.owner;
               viewer.loadVerses();
            }
         }
         break;
      case 1:
         if (fromUser) {
            if (progress < 14) {
               seekBar.setProgress(14);
               this.label.setText("14 sp");
            } else {
               this.label.setText(progress + " sp");
               SharedPreferences.Editor editor = this.preferences.edit();
               editor.putInt("fontSize", progress);
               editor.apply();
               ((BibleFragment)this.owner).loadChapter();
            }
         }
         break;
      default:
         if (fromUser) {
            if (progress < 14) {
               seekBar.setProgress(14);
               this.label.setText("14 sp");
            } else {
               this.label.setText(progress + " sp");
               SharedPreferences.Editor editor = this.preferences.edit();
               editor.putInt("fontSize", progress);
               editor.apply();
               BibleReading reading = (BibleReading)this.owner;
               reading.loadVerses();
            }
         }
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
