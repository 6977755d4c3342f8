package app.ui;

import com.dalvitra.bibles.UserProfile;

/**
 * Keeps profile.syncListener at the last result: the ad on success, null on failure.
 */
public final class AdLoadCallback extends J2.d_2 {
    public final UserProfile profile;
    public AdLoadCallback(UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public final void onAdFailedToLoad(o2.m_2 error) {
        this.profile.syncListener = null;
    }

    @Override
    public final void onAdLoaded(Object o) {
        this.profile.syncListener = (J2.c_2) o;
    }
}
