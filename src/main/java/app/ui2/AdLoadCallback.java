package app.ui2;

import androidx.annotation.NonNull;

import adsbase.AdLoadFailure;
import interstitial.InterstitialAdBase;
import interstitial.InterstitialLoadCallback;

import com.dalvitra.bibles.newstyle.MyApplication;

/**
 * Stores the loaded ad on the application, or clears it when loading fails.
 */
public final class AdLoadCallback extends InterstitialLoadCallback {
    public final MyApplication app;

    public AdLoadCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onAdLoaded(@NonNull Object loadedAd) {
        // adLoading is cleared on both paths, so a new load can start after success or failure.
        InterstitialAdBase interstitialAd = (InterstitialAdBase) loadedAd;
        app.interstitialAd = interstitialAd;
        app.adLoading = false;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull AdLoadFailure error) {
        // A failed load leaves no old ad behind to show.
        app.interstitialAd = null;
        app.adLoading = false;
    }
}
