/*
 * Receives the result of an interstitial ad load for one of six screens and stores it in that
 * screen's interstitialAd field, or null on failure. On success it also attaches an
 * AdListenerReset built from this callback and a number, so that listener can reach the same
 * screen through target. kind is fixed at construction and picks the screen in both callbacks.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.myquiz.QuizActivity;

/**
 * kind decides which activity class target is cast to. A kind that does not match the target's
 * actual class throws ClassCastException.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AppCompatActivity target;
    public final int kind;

    /**
     * The parameter what becomes kind: 0 is BibleNames, 1 BookMarkList, 2 Highlights, 3 NotesList,
     * 4 VerseOfTheDay, and any other value QuizActivity.
     */
    public InterstitialLoadCallback(AppCompatActivity target, int what) {
        this.kind = what;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError err) {
        // On failure, clears the matching activity's interstitialAd.
        switch (kind) {
            case 0:
                ((BibleNames) target).interstitialAd = null;
                break;
            case 1:
                ((BookMarkList) target).interstitialAd = null;
                break;
            case 2:
                ((Highlights) target).interstitialAd = null;
                break;
            case 3:
                ((NotesList) target).interstitialAd = null;
                break;
            case 4:
                ((VerseOfTheDay) target).interstitialAd = null;
                break;
            // Every unmatched kind, negative values included, is treated as QuizActivity.
            default:
                ((QuizActivity) target).interstitialAd = null;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ama) {
        switch (kind) {
            case 0:
                InterstitialAd ad0 = ama;
                ((BibleNames) target).interstitialAd = ad0;
                // Each loaded ad gets its own new AdListenerReset, attached only after the ad has
                // been stored on the screen.
                ad0.setFullScreenContentCallback(new AdListenerReset(this, 0));
                break;
            case 1:
                InterstitialAd ad1 = ama;
                ((BookMarkList) target).interstitialAd = ad1;
                ad1.setFullScreenContentCallback(new AdListenerReset(this, 1));
                break;
            case 2:
                InterstitialAd ad2 = ama;
                ((Highlights) target).interstitialAd = ad2;
                // The callback number is not always equal to kind: kinds 0 to 4 pass 0, 1, 3, 4
                // and 6, and any other kind passes 7. Keep this mapping when adding cases.
                ad2.setFullScreenContentCallback(new AdListenerReset(this, 3));
                break;
            case 3:
                InterstitialAd ad3 = ama;
                ((NotesList) target).interstitialAd = ad3;
                ad3.setFullScreenContentCallback(new AdListenerReset(this, 4));
                break;
            case 4:
                InterstitialAd ad4 = ama;
                ((VerseOfTheDay) target).interstitialAd = ad4;
                ad4.setFullScreenContentCallback(new AdListenerReset(this, 6));
                break;
            default:
                InterstitialAd ad5 = ama;
                ((QuizActivity) target).interstitialAd = ad5;
                ad5.setFullScreenContentCallback(new AdListenerReset(this, 7));
        }
    }
}
