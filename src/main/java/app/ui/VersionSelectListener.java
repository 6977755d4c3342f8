/*
 * Applies a version chosen in a version dialog to one of two reading screens, as either the
 * primary or the parallel text. The code is stored in a field and saved under "version" in
 * "bookVersion" or "bookVersion2". Then the label is refreshed, the verses are reloaded, a toast
 * is shown and the dialog is dismissed.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.calmevik.BibleReading;

/**
 * Action 0 serves BookViewer with VersionCodeAndName data. Any other action serves BibleReading with
 * BibleVersionInfo data, and a wrong pairing fails at the cast.
 */
public final class VersionSelectListener implements View.OnClickListener
{
   public final int action;
   public final Object data;
   public final AppCompatActivity target;
   /**
    * True sets the primary version and false the parallel one; the two are kept in separate
    * preference files under the same key.
    */
   public final boolean primary;

   public VersionSelectListener(AppCompatActivity target, Object data, boolean primary, int action) {
      this.action = action;
      this.target = target;
      this.data = data;
      this.primary = primary;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0: {
         // Starts null, but both branches assign it before apply().
         SharedPreferences.Editor editor = null;
         BookViewer viewer = (BookViewer)this.target;
         VersionCodeAndName version = (VersionCodeAndName)this.data;
         String code = version.code;
         if (this.primary) {
            viewer.bookVersion = code;
            editor = viewer.getSharedPreferences("bookVersion", 0).edit();
            editor.putString("version", code);
            viewer.updateVersionLabels();
         } else {
            viewer.parallelVersion = code;
            // PlaybackClickListener action 6 reads this same file and key, falling back to "kjv",
            // when it builds its version list.
            editor = viewer.getSharedPreferences("bookVersion2", 0).edit();
            editor.putString("version", code);
            viewer.updateParallelVersionLabel();
         }

         // The field is set and the label refreshed before the reload, so loadVerses runs with the
         // new code already in place.
         editor.apply();
         viewer.parallelLayout.setVisibility(8);
         viewer.loadVerses();
         Toast.makeText(viewer, "Switched to " + version.name, 0).show();
         viewer.versionDialog.dismiss();
         break;
      }
      default: {
         BibleReading reading = (BibleReading)this.target;
         BibleVersionInfo version = (BibleVersionInfo)this.data;
         String code = version.code;
         SharedPreferences.Editor editor;
         if (this.primary) {
            reading.bookVersion = code;
            editor = reading.getSharedPreferences("bookVersion", 0).edit();
            editor.putString("version", code);
            reading.updateVersionLabel();
         } else {
            reading.parallelVersion = code;
            editor = reading.getSharedPreferences("bookVersion2", 0).edit();
            editor.putString("version", code);
            reading.updateParallelVersionLabel();
         }

         editor.apply();
         // This branch hides hiddenPanel, where the BookViewer branch hides parallelLayout.
         reading.hiddenPanel.setVisibility(8);
         reading.loadVerses();
         Toast.makeText(reading, "Switched to " + version.name, 0).show();
         reading.versionDialog.dismiss();
      }
      }

   }
}
