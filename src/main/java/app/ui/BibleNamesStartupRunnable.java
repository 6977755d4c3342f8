/*
 * Runs BibleNames start-up in two steps. Mode 0 starts ad SDK setup off the UI thread. Mode 1 runs
 * on the UI thread and uses an opening counter kept in SharedPreferences to decide whether this
 * opening loads an interstitial.
 */
package app.ui;

import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.BibleNames;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Mode 0 starts MobileAds initialization and then posts mode 1 to the UI thread. Mode 1 decides
 * whether to load an interstitial.
 */
public final class BibleNamesStartupRunnable implements Runnable {

    public final BibleNames activity;
    public final int mode;

    public BibleNamesStartupRunnable(BibleNames activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any mode other than 0 runs the counter logic.
        int i = this.mode;
        BibleNames activity = this.activity;
        switch (i) {
            case 0:
                // ClassInitCallback kind 0 receives the initialization result; mode 1 is posted at
                // once and does not wait for it.
                MobileAds.initialize(activity, new ClassInitCallback(0));
                activity.runOnUiThread(new BibleNamesStartupRunnable(activity, 1));
                break;
            default:
                // Mode 0 is Context.MODE_PRIVATE.
                activity.adPrefs = activity.getSharedPreferences("showInterstitialAdBibleNames", 0);
                // The counter defaults to 1 and climbs by one per run: 1 becomes 2, 2 becomes 3.
                // At 3 an ad loads and the counter stops rising. AdListenerReset sets it back to 1
                // when the ad is shown.
                int i4 = activity.adPrefs.getInt("count_tracker", 1);
                activity.adCounter = i4;
                // The test is equality, so only a stored value of exactly 3 loads an ad.
                if (i4 == 3) {
                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    AdRequest adRequest2 = adRequest.build();
                    // InterstitialLoadCallback kind 0 receives the load result for this activity.
                    InterstitialLoadCallback adLoadCallback = new InterstitialLoadCallback(activity, 0);
                    InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest2, adLoadCallback);
                    break;
                } else {
                    SharedPreferences.Editor edit = activity.adPrefs.edit();
                    int i5 = activity.adCounter + 1;
                    activity.adCounter = i5;
                    edit.putInt("count_tracker", i5);
                    // apply writes in the background, so the new count may not be on disk yet when
                    // this returns.
                    edit.apply();
                    break;
                }
        }
    }
}
