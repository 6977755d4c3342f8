/*
 * Passes the Mobile Ads load result back to the account screen. UserProfileTask mode 1 creates one
 * of these per load request. Because a failure writes null, a failed reload also drops an earlier
 * ad, so null means no ad is ready.
 */
package app.ui;

import com.dalvitra.bibles.UserProfile;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps profile.rewardedAd at the last result: the ad on success, null on failure.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final UserProfile profile;
    public RewardedLoadCallback(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.profile.rewardedAd = null;
    }

    @Override
    public final void onAdLoaded(RewardedAd o) {
        this.profile.rewardedAd = o;
    }
}
