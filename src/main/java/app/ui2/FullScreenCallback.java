/*
 * Once a full-screen ad closes or cannot be shown, frees the application's ad slot so the same ad
 * is not shown again, moves on through the adapter's startMainActivity and requests the next ad
 * for the given activity. Only a normal close also resets open_count to 0.
 */
package app.ui2;

import android.content.Context;
import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.dalvitra.bibles.newstyle.MyApplication;

/**
 * Full-screen content events: clears the shown ad, continues to the main screen and loads the next ad.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final MyApplication app;
    /**
     * Its target must be a SplashActivity, since startMainActivity casts to it.
     */
    public final CallbackAdapter adCallback;
    public final Activity activity;

    public FullScreenCallback(MyApplication app, CallbackAdapter adCallback, Activity activity) {
        this.app = app;
        this.adCallback = adCallback;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("open_count",0).apply();
        app.interstitialAd = null;
        app.adLoaded = false;
        adCallback.startMainActivity();
        app.loadInterstitialAd(this.activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        app.interstitialAd = null;
        app.adLoaded = false;
        adCallback.startMainActivity();
        app.loadInterstitialAd(this.activity);
    }
}
