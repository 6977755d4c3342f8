// The account screen's rewarded-ad reward listener: the reward starts the cloud sync the ad was
// watched for, as SignOutClickListener does without an ad.
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import com.dalvitra.bibles.UserProfile;

public final class SyncRewardListener implements OnUserEarnedRewardListener {
    public final Object target;
    public final int kind;

    public SyncRewardListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // target must be the UserProfile; the cast throws otherwise.
        UserProfile profile = (UserProfile) target;
        profile.progressBar.setVisibility(View.VISIBLE);
        // The progress bar is shown before the worker starts. UserProfileTask mode 2 hops back to
        // the UI thread to start SyncTask.
        new Thread(new UserProfileTask(profile, 2)).start();
        // DelayedUiStep kind 23 runs on the main thread ten seconds later, however long the sync
        // takes.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedUiStep(profile, 23), 10000L);
    }
}
