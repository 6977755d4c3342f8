/*
 * Steps of the account screen that chain themselves by creating a new instance with the next mode.
 * Modes 0 and 2 run on a worker thread and hand off through runOnUiThread, which keeps ad
 * initialization off the UI thread. Loading the ad and starting the AsyncTask happen on the main
 * thread.
 */
package app.ui;

import android.content.Intent;

import com.dalvitra.bibles.PendingAdd;
import com.dalvitra.bibles.UserProfile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Steps of the account screen, by mode:
 * <ul>
 *     <li>0 (worker thread, from onCreate): initializes ads, then continues with mode 1 on the UI thread.</li>
 *     <li>1 (UI thread): loads the rewarded ad offered before a cloud sync into profile.rewardedAd.</li>
 *     <li>2 (worker thread, after "Yes" or the reward): continues with mode 3 on the UI thread.</li>
 *     <li>3 (UI thread): starts the cloud sync. SyncTask queues every local row as a pending add, then
 *     reads the three remote nodes; each read counts one load step.</li>
 *     <li>4 (UI thread, after the three load steps): uploads the queued rows with PendingAdd.</li>
 * </ul>
 */
public final class UserProfileTask implements Runnable {
    public final UserProfile profile;
    public final int mode;

    public UserProfileTask(UserProfile profile, int mode) {
        this.profile = profile;
        this.mode = mode;
    }

    @Override
    public void run() {
        UserProfile profile = this.profile;
        switch (mode) {
            case 0:
                // Runs on the worker thread with the activity as context; mode 1 is queued only
                // after this call returns.
                MobileAds.initialize(profile);
                profile.runOnUiThread(new UserProfileTask(profile, 1));
                break;
            case 1: {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The callback writes the result into profile.rewardedAd, replacing any earlier
                // ad.
                RewardedAd.load(profile, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new RewardedLoadCallback(profile));
                break;
            }
            case 2:
                profile.runOnUiThread(new UserProfileTask(profile, 3));
                break;
            case 3: {
                // AsyncTask.execute must be called on the UI thread.
                String[] taskParams = {""};
                // SyncTask gets an array holding one empty string as its parameters.
                new SyncTask(profile, 1).execute(taskParams);
                break;
            }
            default:
                // Every mode outside 0 to 3 starts the upload service, so 4 is only the value
                // callers use.
                profile.startService(new Intent(profile, PendingAdd.class));
                break;
        }
    }
}
