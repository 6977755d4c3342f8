/*
 * Shared click handler whose fixed value picks the action. A value of 0 runs the activity's back
 * handling, and any other value passes 8 to the title view's setVisibility.
 */
package app.downloader.list;

import android.view.View;

import com.dalvitra.bibles.downloader.MainActivity;

public final class NavClickListener implements View.OnClickListener {
   public final int value;
   public final MainActivity activity;

                public NavClickListener(MainActivity activity, int value) {
                        this.value = value;
                        this.activity = activity;
                }

   @Override
   public final void onClick(View view) {
      switch(this.value) {
         default:
            this.activity.titleView.setVisibility(8);
            break;
         case 0:
            this.activity.onBackPressed();
      }

   }
}
