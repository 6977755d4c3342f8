// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load answers (main looper) with a blank ad; show() reports shown, impression, dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean immersiveMode;
    private boolean shown;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        checkLoadArguments(context, adUnitId, adRequest, loadCallback);
        // Always succeeds with a blank ad and sends no request; the SDK loads over the network and
        // may call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new BlankInterstitialAd(adUnitId));
            }
        });
    }

    protected static void checkLoadArguments(Context context, String adUnitId, AdRequest adRequest, Object loadCallback) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        if (adRequest == null) {
            throw new NullPointerException("AdRequest cannot be null.");
        }
        if (loadCallback == null) {
            throw new NullPointerException("LoadCallback cannot be null.");
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    /** A blank ad: reports shown, impression and dismissed on the main looper. An ad shows once. */
    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        // Shown, impression and dismissed all arrive in one posted task with no activity opened;
        // the SDK shows a full-screen ad and reports dismissal only when the user closes it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback == null) {
                    return;
                }
                if (again) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static final class BlankInterstitialAd extends InterstitialAd {
        BlankInterstitialAd(String adUnitId) {
            super(adUnitId);
        }
    }
}
