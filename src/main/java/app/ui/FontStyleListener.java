/*
 * Applies a font style picked in the version dialog. The action code selects one of ten style
 * names, which is saved under "fontStyle". The parallel panel is then hidden, the verses are
 * reloaded and the dialog is closed. Each branch runs the same four steps in the same order and
 * differs only in the stored string.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bibles.BookViewer;

public final class FontStyleListener implements View.OnClickListener
{
   /**
    * Codes 0 to 8 each have their own style name; any other value, negative ones included, stores
    * "verdana".
    */
   public final int action;
   public final SharedPreferences preferences;
   public final BookViewer viewer;

   /**
    * Nothing is read until a click, so the viewer's layout and dialog fields may be filled after
    * construction.
    */
   public FontStyleListener(BookViewer viewer, SharedPreferences preferences, int action) {
      this.action = action;
      this.viewer = viewer;
      this.preferences = preferences;
   }

   @Override
   public final void onClick(View view) {
      // viewer.versionDialog must be non-null when a click arrives, because every branch ends by
      // dismissing it. setVisibility(8) is View.GONE, so the hidden parallel panel gives up its
      // space.
      switch(this.action) {
      case 0:
         // apply() updates the in-memory preferences at once and writes to disk later, so any read
         // of fontStyle during the reload that follows already sees the new name.
         this.preferences.edit().putString("fontStyle", "monospace").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 1:
         this.preferences.edit().putString("fontStyle", "sans_serif").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 2:
         this.preferences.edit().putString("fontStyle", "serif").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 3:
         this.preferences.edit().putString("fontStyle", "default").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 4:
         this.preferences.edit().putString("fontStyle", "ariel").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 5:
         this.preferences.edit().putString("fontStyle", "courier").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 6:
         this.preferences.edit().putString("fontStyle", "gfzemen").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 7:
         this.preferences.edit().putString("fontStyle", "helvetica").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 8:
         this.preferences.edit().putString("fontStyle", "timesNewRoman").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      default:
         this.preferences.edit().putString("fontStyle", "verdana").apply();
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
      }

   }
}
