/*
 * Sets up a BookViewer's banner ad and its review counter in two steps chosen by the action code.
 * Action 0 starts the Mobile Ads SDK and queues a second instance with action 1 onto the UI
 * thread. Any other action builds, sizes and loads the banner, then advances a launch counter kept
 * in preferences. Every view and value it creates or reads is stored back into fields of the given
 * viewer.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.BookViewer;

public final class AdSetupTask implements Runnable
{
   public final int action;
   public final BookViewer viewer;

   public AdSetupTask(BookViewer viewer, int action) {
      this.action = action;
      this.viewer = viewer;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0: {
         BookViewer viewer = this.viewer;
         MobileAds.initialize(viewer, new ClassInitCallback(2));
         // The view work goes through runOnUiThread because it creates an AdView and adds it to
         // the layout.
         viewer.runOnUiThread(new AdSetupTask(viewer, 1));
         break;
      }
      default: {
         BookViewer viewer = this.viewer;
         viewer.adContainer = (FrameLayout)viewer.findViewById(2131230875);
         viewer.adView = new AdView(viewer);
         viewer.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
         viewer.adContainer.addView(viewer.adView);
         try {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            Display display = viewer.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The adaptive banner takes its width in dp, so the pixel width is divided by density:
            // 1080 px at density 2.625 gives 411 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(viewer, (int)((float)metrics.widthPixels / metrics.density));
            viewer.adView.setAdSize(adSize);
            viewer.adView.loadAd(request);
         } catch (Exception e) {
            // a failed banner setup is ignored
         }

         // This runs after the try block, so a banner failure caught there does not skip the
         // counter.
         viewer.reviewPrefs = viewer.getSharedPreferences("ReviewSharedPref", 0);
         viewer.openCount = viewer.reviewPrefs.getInt("count_tracker", 1);
         SharedPreferences.Editor editor = viewer.reviewPrefs.edit();
         int count = viewer.openCount;
         // The counter defaults to 1. A value of 30 marks a review as due and resets the counter
         // to 0; any other value is incremented and saved. Run 1 reads 1 and writes 2, and run 30
         // reads 30 and is due. Run 31 then reads 0, so later due runs come every 31 runs.
         if (count == 30) {
            viewer.reviewDue = true;
            viewer.exitRequested = false;
            editor.putInt("count_tracker", 0);
            editor.apply();
         } else {
            viewer.openCount = count + 1;
            editor.putInt("count_tracker", viewer.openCount);
            viewer.reviewDue = false;
            viewer.exitRequested = true;
            editor.apply();
         }
         break;
      }
      }

   }
}
