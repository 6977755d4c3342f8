// The account screen's rewarded-ad reward listener (R8 placed it here under this name): the
// reward starts the cloud sync the ad was watched for, as SignOutClickListener does without an ad.
package U2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import com.dalvitra.bibles.UserProfile;

import app.ui.UserProfileTask;

public final class i implements OnUserEarnedRewardListener {
    public final Object target;
    public final int kind;

    public i(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        UserProfile profile = (UserProfile) target;
        profile.progressBar.setVisibility(View.VISIBLE);
        new Thread(new UserProfileTask(profile, 2)).start();
        new Handler(Looper.getMainLooper()).postDelayed(new B0.s_2(profile, 23), 10000L);
    }
}
