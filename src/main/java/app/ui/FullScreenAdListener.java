/*
 * Stores the outcome of an interstitial ad load on the DiscipleshipViewer: null when the load
 * fails, the loaded ad when it succeeds.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.dalvitra.bibles.DiscipleshipViewer;

public final class FullScreenAdListener extends AdManagerInterstitialAdLoadCallback {

    public final DiscipleshipViewer activity;

    public FullScreenAdListener(DiscipleshipViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd loadedAd) {
        AdManagerInterstitialAd ad = loadedAd;
        this.activity.interstitialAd = ad;
        // The stored ad gets a full-screen content callback built around this listener, so that
        // callback can reach the same activity.
        ad.setFullScreenContentCallback(new AdListenerReset(this, 2));
    }
}
