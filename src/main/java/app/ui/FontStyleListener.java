package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bibles.BookViewer;

/**
 * The action number picks one fontStyle value: 0 monospace, 1 sans_serif, 2 serif, 3 default, 4
 * ariel, 5 courier, 6 gfzemen, 7 helvetica, 8 timesNewRoman, and any other verdana.
 */
public final class FontStyleListener implements View.OnClickListener
{
   public final int action;
   public final SharedPreferences preferences;
   public final BookViewer viewer;

   public FontStyleListener(BookViewer viewer, SharedPreferences preferences, int action) {
      this.action = action;
      this.viewer = viewer;
      this.preferences = preferences;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         // Each string is passed exactly as spelled, so it must match the names that the code
         // reading "fontStyle" compares against.
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "monospace");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         // Every action dismisses versionDialog, so the viewer must have created it before any
         // style is picked.
         this.viewer.versionDialog.dismiss();
         break;
      case 1:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "sans_serif");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 2:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "serif");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 3:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "default");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 4:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "ariel");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 5:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "courier");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 6:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "gfzemen");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 7:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "helvetica");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      case 8:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "timesNewRoman");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
         break;
      default:
         com.google.android.gms.internal.ads.h_2.p(this.preferences, "fontStyle", "verdana");
         this.viewer.parallelLayout.setVisibility(8);
         this.viewer.loadVerses();
         this.viewer.versionDialog.dismiss();
      }

   }
}
