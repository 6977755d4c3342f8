/*
 * Application subclass that preloads an interstitial ad once enough process starts have passed and
 * supplies WorkManager's configuration. onCreate counts starts in app_prefs and, from the fourth
 * counted start, calls loadInterstitialAd. Its adLoading and interstitialAd checks keep a second
 * load from starting while one is pending or an ad is held.
 */
package com.dalvitra.bibles.newstyle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Configuration;

import app.ui2.AdLoadCallback;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyApplication extends Application implements Configuration.Provider {
    public static final int DEFAULT_MODE = 0;
    public InterstitialAd interstitialAd;
    public boolean firstOpen;
    public boolean adLoading = false;
    public boolean adLoaded = false;

    public final void loadInterstitialAd(Context context) {
        if (adLoading || interstitialAd != null) return;

        // Set before the asynchronous load, so repeated calls return early while the request is in
        // flight.
        adLoading = true;


        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        InterstitialAd.load(
                context,
                "ca-app-pub-0000000000000000/0000000000",
                adRequestBuilder.build(),
                new AdLoadCallback(this)

        );
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        firstOpen = prefs.getBoolean("first_open", true);

        if (firstOpen) {
            // Save that app has opened once
            prefs.edit().putBoolean("first_open", false).apply();
            // The very first start only clears first_open and is not counted, so starts 2 to 5
            // store counts 1 to 4, and start 5 is the first to load.
            return; // skip ad on first open
        }
        // Track app opens
        int count = prefs.getInt("open_count", 0);
        count++;
        prefs.edit().putInt("open_count", count).apply();

        // Preload the ad from the 4th launch on
        if (count < 4) return;

        loadInterstitialAd(this);
    }

    // WorkManager starts on demand from this configuration (the manifest names no initializer).
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
