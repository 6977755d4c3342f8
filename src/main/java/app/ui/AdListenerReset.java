/*
 * Reacts to full-screen ad events for several screens, choosing the screen by mode and reaching it
 * through holder. When the ad is dismissed, most branches clear the screen's stored interstitialAd
 * and then call its onBackPressed. When the ad fails to show, a branch only drops the stored ad
 * and does not navigate. When the ad shows, five of the eight branches write count_tracker 1 to
 * that screen's preferences and clear the ad. The profile screen's rewarded ad is cleared only on
 * dismissal or failure.
 */
package app.ui;

import android.content.SharedPreferences;

import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.UserProfile;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.myquiz.QuizActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The mode picks the screen. 0 is BibleNames, 1 BookMarkList, 2 FullScreenAdListener's viewer, 3
 * Highlights, 4 NotesList, 5 UserProfile, 6 VerseOfTheDay, and any other value QuizActivity.
 * holder is an InterstitialLoadCallback except in mode 2, where it is a FullScreenAdListener, and mode 5,
 * where it is the UserProfile itself.
 */
public final class AdListenerReset extends FullScreenContentCallback {

    /**
     * Read only through casts chosen by mode, so a holder whose type does not match its mode
     * throws ClassCastException in any callback branch that casts it.
     */
    public final Object holder;
    /**
     * Set once; every value outside 0 to 6 takes the QuizActivity branch.
     */
    public final int mode;

    public AdListenerReset(Object holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Except in modes 2 and 5, the screen's interstitialAd is nulled before onBackPressed runs, so
     * any code that reads the field during back handling already sees the ad as used.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        BibleNames bibleNames;
        BookMarkList bookMarkList;
        Highlights highlights;
        QuizActivity quiz;
        switch (this.mode) {
            case 0:
                bibleNames = (BibleNames) ((InterstitialLoadCallback) this.holder).target;
                bibleNames.interstitialAd = null;
                bibleNames.onBackPressed();
                break;
            case 1:
                bookMarkList = (BookMarkList) ((InterstitialLoadCallback) this.holder).target;
                bookMarkList.interstitialAd = null;
                bookMarkList.onBackPressed();
                break;
            case 2:
                ((FullScreenAdListener) this.holder).activity.onBackPressed();
                break;
            case 3:
                highlights = (Highlights) ((InterstitialLoadCallback) this.holder).target;
                highlights.interstitialAd = null;
                highlights.onBackPressed();
                break;
            case 4:
                NotesList notesList = (NotesList) ((InterstitialLoadCallback) this.holder).target;
                notesList.interstitialAd = null;
                notesList.onBackPressed();
                break;
            case 5:
                // Mode 5 holds the profile itself, not a load callback, and drops its rewarded ad
                // without navigating.
                UserProfile userProfile = (UserProfile) this.holder;
                userProfile.rewardedAd = null;
                break;
            case 6:
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) ((InterstitialLoadCallback) this.holder).target;
                verseOfTheDay.interstitialAd = null;
                verseOfTheDay.onBackPressed();
                // VerseOfTheDay is the only screen that also calls finish after onBackPressed.
                verseOfTheDay.finish();
                break;
            default:
                quiz = (QuizActivity) ((InterstitialLoadCallback) this.holder).target;
                quiz.interstitialAd = null;
                quiz.onBackPressed();
                break;
        }
    }

    /**
     * A failed show leaves count_tracker alone, unlike a successful show, so the screen's counter
     * is not restarted.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        QuizActivity quiz;
        BibleNames bibleNames;
        BookMarkList bookMarkList;
        Highlights highlights;
        switch (this.mode) {
            case 0:
                bibleNames = (BibleNames) ((InterstitialLoadCallback) this.holder).target;
                bibleNames.interstitialAd = null;
                break;
            case 1:
                bookMarkList = (BookMarkList) ((InterstitialLoadCallback) this.holder).target;
                bookMarkList.interstitialAd = null;
                break;
            case 2:
                // Mode 2 changes nothing on failure, so its activity keeps its interstitialAd
                // reference.
                break;
            case 3:
                highlights = (Highlights) ((InterstitialLoadCallback) this.holder).target;
                highlights.interstitialAd = null;
                break;
            case 4:
                NotesList notesList = (NotesList) ((InterstitialLoadCallback) this.holder).target;
                notesList.interstitialAd = null;
                break;
            case 5:
                UserProfile userProfile = (UserProfile) this.holder;
                userProfile.rewardedAd = null;
                break;
            case 6:
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) ((InterstitialLoadCallback) this.holder).target;
                verseOfTheDay.interstitialAd = null;
                break;
            default:
                quiz = (QuizActivity) ((InterstitialLoadCallback) this.holder).target;
                quiz.interstitialAd = null;
                break;
        }
    }

    /**
     * The writes use apply, so the new count_tracker is visible to in-memory reads at once while
     * the disk write happens asynchronously.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        SharedPreferences.Editor edit;
        QuizActivity quiz;
        BibleNames bibleNames;
        BookMarkList bookMarkList;
        Highlights highlights;
        switch (this.mode) {
            case 0:
                bibleNames = (BibleNames) ((InterstitialLoadCallback) this.holder).target;
                edit = bibleNames.adPrefs.edit();
                // Resetting to 1 means two more BibleNamesStartupRunnable runs before the counter reaches 3
                // and the next ad loads.
                edit.putInt("count_tracker", 1);
                edit.apply();
                bibleNames.interstitialAd = null;
                break;
            case 1:
                bookMarkList = (BookMarkList) ((InterstitialLoadCallback) this.holder).target;
                // BookMarkList, Highlights and NotesList write through their prefs field, while
                // BibleNames and QuizActivity use adPrefs; every one of these branches writes the
                // same key.
                bookMarkList.prefs.edit().putInt("count_tracker", 1).apply();
                bookMarkList.interstitialAd = null;
                break;
            case 2:
                ((FullScreenAdListener) this.holder).activity.interstitialAd = null;
                break;
            case 3:
                highlights = (Highlights) ((InterstitialLoadCallback) this.holder).target;
                highlights.prefs.edit().putInt("count_tracker", 1).apply();
                highlights.interstitialAd = null;
                break;
            case 4:
                NotesList notesList = (NotesList) ((InterstitialLoadCallback) this.holder).target;
                notesList.prefs.edit().putInt("count_tracker", 1).apply();
                notesList.interstitialAd = null;
                break;
            case 5:
                // The rewarded ad is kept until it is dismissed or fails to show.
                break;
            case 6:
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) ((InterstitialLoadCallback) this.holder).target;
                // VerseOfTheDay clears its ad without resetting any counter.
                verseOfTheDay.interstitialAd = null;
                break;
            default:
                quiz = (QuizActivity) ((InterstitialLoadCallback) this.holder).target;
                edit = quiz.adPrefs.edit();
                edit.putInt("count_tracker", 1);
                edit.apply();
                quiz.interstitialAd = null;
                break;
        }
    }
}
