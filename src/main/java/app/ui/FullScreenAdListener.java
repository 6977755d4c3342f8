package app.ui;

import com.google.android.gms.internal.ads.zzbrc;
import com.dalvitra.bibles.DiscipleshipViewer;

public final class FullScreenAdListener extends p2.e_2 {

    public final DiscipleshipViewer activity;

    public FullScreenAdListener(DiscipleshipViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(o2.m_2 error) {
        // A failed load clears interstitialAd, so null means no ad is available.
        this.activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        p2.d_2 ad = (p2.d_2) loadedAd;
        // Stores the loaded ad on the activity with an AdListenerReset content callback attached.
        this.activity.interstitialAd = (zzbrc)ad;
        ad.setFullScreenContentCallback(new AdListenerReset(this, 2));
    }
}
