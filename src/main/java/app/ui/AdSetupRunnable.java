/*
 * Sets up Google Mobile Ads for the VerseOfTheDay screen in two passes chosen by kind. Kind 0
 * initializes the SDK and then queues a second instance with kind 1 on the UI thread. Any other
 * kind builds an anchored adaptive banner in the screen's adView container, loads it, and then
 * starts loading an interstitial ad handled by InterstitialLoadCallback. The views it creates are
 * handed back by writing the screen's adContainer and bannerAd fields.
 */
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
        VerseOfTheDay screen = activity;
        switch (what) {
            case 0:
                MobileAds.initialize(screen, new ClassInitCallback(7));

                // Create the banner on the UI thread
                screen.runOnUiThread(new AdSetupRunnable(screen, 1));
                break;
            default:
                screen.adContainer = screen.findViewById(R.id.adView);
                // The banner is attached to the container before it gets a size or a request; both
                // of those are set inside the try below.
                screen.bannerAd = new AdView(screen);
                screen.bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                screen.adContainer.addView(screen.bannerAd);

                try {
                    // Load an ad into the banner
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    Display display = screen.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels = outMetrics.widthPixels;
                    float density = outMetrics.density;
                    // The adaptive size call takes its width in dp, so pixels are divided by
                    // density: for example 1080 px at density 2.625 gives 411.43, which the cast
                    // truncates to 411.
                    int adWidth = (int) (widthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(screen, adWidth);
                    screen.bannerAd.setAdSize(adSize);
                    screen.bannerAd.loadAd(adRequest);
                } catch (Exception ignored) {
                }
                // Reached even when sizing or loading the banner threw, because those exceptions
                // are caught and dropped above.
                AdRequest.Builder interstitialRequest = new AdRequest.Builder();
                InterstitialAd.load(screen, "YOUR_INTERSTITIAL_AD_UNIT_ID", interstitialRequest.build(), new InterstitialLoadCallback(screen, 4));
        }
    }
}
