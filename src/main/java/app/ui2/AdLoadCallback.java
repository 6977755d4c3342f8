/*
 * Receives the outcome of an interstitial ad request and writes it into fields on the shared
 * application object, where other code reads the ad and the loading flag; both outcomes set
 * adLoading back to false.
 */
package app.ui2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.dalvitra.bibles.newstyle.MyApplication;

/**
 * Stores the loaded ad on the application, or clears it when loading fails.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final MyApplication app;

    public AdLoadCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd loadedAd) {
        app.interstitialAd = loadedAd;
        app.adLoading = false;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError error) {
        // A failure also drops any ad left over from an earlier load.
        app.interstitialAd = null;
        app.adLoading = false;
    }
}
