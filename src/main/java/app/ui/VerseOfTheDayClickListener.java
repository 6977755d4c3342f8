/*
 * Handles clicks on the verse-of-the-day screen, either closing it by way of an interstitial ad or
 * sharing its content through the system chooser.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalvitra.bibles.VerseOfTheDay;

/**
 * action picks the behaviour. 0 shows the interstitial when one is loaded and otherwise finishes the
 * activity. Any other value shares the day's content as plain text.
 */
public final class VerseOfTheDayClickListener implements View.OnClickListener{

    public final int action;
    public final VerseOfTheDay activity;

    public VerseOfTheDayClickListener(VerseOfTheDay activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            case 0:
                // The ad field is read at click time, so an ad that finished loading after this
                // listener was made is still shown; with none loaded the activity finishes at
                // once.
                InterstitialAd ad = this.activity.interstitialAd;
                if (ad != null) {
                    ad.show(this.activity);
                } else {
                    this.activity.finish();
                }
                break;

            default:

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text is built as the reference, then the verse text, then an
                // Inspiration heading with the thought, then a Prayer heading with the prayer,
                // each part separated by a blank line. A fixed promotional paragraph is appended
                // last.
                String shareText = activity.verseReference;
                String withVerse = shareText + "\n\n" + activity.verseText;
                String withInspiration = withVerse + "\n\nInspiration" + "\n\n" + activity.thought;
                String withPrayer = withInspiration + "\n\nPrayer" + "\n\n" + activity.prayer;
                shareText = withPrayer + "\n\nGet the latest Sample Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.samplereader";
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setType("text/plain");
                // The chooser lets the user pick the receiving app under the given title.
                this.activity.startActivity(Intent.createChooser(intent, "Share Verse of the day"));
                break;
        }
    }
}
