package app.ui;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;

public final class AdSetupRunnable implements Runnable {
    public final VerseOfTheDay activity;
    public final int kind;

    public AdSetupRunnable(VerseOfTheDay activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int what = kind;
        VerseOfTheDay activity1 = activity;
        switch (what) {
            case 0:
                // kind 0 must be run first. It then queues kind 1 to build the views.
                MobileAds.initialize(activity1, new ClassInitCallback(7));

                // Create the banner on the UI thread
                activity1.runOnUiThread(new AdSetupRunnable(activity1, 1));
                break;
            default:
                // findViewById and addView need the UI thread, which is why kind 1 is posted with
                // runOnUiThread.
                activity1.adContainer = activity1.findViewById(R.id.adView);
                activity1.bannerAd = new AdView(activity1);
                activity1.bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                activity1.adContainer.addView(activity1.bannerAd);

                try {
                    // Load an ad into the banner
                    AdRequest.Builder empty = new AdRequest.Builder();
                    AdRequest adRequest = empty.build();
                    Display display = activity1.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels = outMetrics.widthPixels;
                    float density = outMetrics.density;
                    // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411.
                    int adWidth = (int) (widthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity1, adWidth);
                    activity1.bannerAd.setAdSize(adSize);
                    activity1.bannerAd.loadAd(adRequest);
                } catch (Exception ignored) {
                }
                // Runs even if the banner setup above threw. The callback uses kind 4, which casts
                // its target to VerseOfTheDay.
                AdRequest.Builder empty2 = new AdRequest.Builder();
                InterstitialAd.load(activity1, "YOUR_INTERSTITIAL_AD_UNIT_ID", empty2.build(), new InterstitialLoadCallback(activity1, 4));
        }
    }
}
