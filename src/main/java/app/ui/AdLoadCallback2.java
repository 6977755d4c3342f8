package app.ui;

import com.google.android.gms.internal.ads.zzbrc;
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
public final class AdLoadCallback2 extends B2.b_2 {
    public final h.h_2 target;
    public final int kind;

    public AdLoadCallback2(h.h_2 target, int what) {
        this.kind = what;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(o2.m_2 err) {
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
            default:
                ((QuizActivity) target).interstitialAd = null;
        }
    }

    @Override
    public final void onAdLoaded(Object ama) {
        // The loaded object is cast to both B2.a_2 and zzbrc. If it is not both, this throws.
        switch (kind) {
            case 0:
                B2.a_2 ad0 = (B2.a_2) ama;
                ((BibleNames) target).interstitialAd = (zzbrc) ad0;
                ad0.setFullScreenContentCallback(new FullScreenAdCallback(this, 0));
                break;
            case 1:
                B2.a_2 ad1 = (B2.a_2) ama;
                ((BookMarkList) target).interstitialAd = (zzbrc) ad1;
                ad1.setFullScreenContentCallback(new FullScreenAdCallback(this, 1));
                break;
            case 2:
                B2.a_2 ad2 = (B2.a_2) ama;
                ((Highlights) target).interstitialAd = (zzbrc) ad2;
                // The callback number is not always equal to kind: kinds 0 to 4 pass 0, 1, 3, 4
                // and 6, and any other kind passes 7. Keep this mapping when adding cases.
                ad2.setFullScreenContentCallback(new FullScreenAdCallback(this, 3));
                break;
            case 3:
                B2.a_2 ad3 = (B2.a_2) ama;
                ((NotesList) target).interstitialAd = (zzbrc) ad3;
                ad3.setFullScreenContentCallback(new FullScreenAdCallback(this, 4));
                break;
            case 4:
                B2.a_2 ad4 = (B2.a_2) ama;
                ((VerseOfTheDay) target).interstitialAd = (zzbrc) ad4;
                ad4.setFullScreenContentCallback(new FullScreenAdCallback(this, 6));
                break;
            default:
                B2.a_2 ad5 = (B2.a_2) ama;
                ((QuizActivity) target).interstitialAd = (zzbrc) ad5;
                ad5.setFullScreenContentCallback(new FullScreenAdCallback(this, 7));
        }
    }
}
