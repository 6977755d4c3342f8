// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd: load answers (main looper) with a blank ad; show() as InterstitialAd.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    protected AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            final AdManagerInterstitialAdLoadCallback loadCallback) {
        checkLoadArguments(context, adUnitId, adManagerAdRequest, loadCallback);
        // Always succeeds with a blank ad and sends no request; the SDK may call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new BlankAdManagerInterstitialAd(adUnitId));
            }
        });
    }

    private static final class BlankAdManagerInterstitialAd extends AdManagerInterstitialAd {
        BlankAdManagerInterstitialAd(String adUnitId) {
            super(adUnitId);
        }
    }
}
