/*
 * Dialog button handler for the profile screen, with the action chosen by mode. Mode 0 shows a
 * loaded rewarded ad, or if none is held starts UserProfileTask with a progress bar and a step
 * delayed by ten seconds. Mode 1 deletes the user's Notes, Highlights and BookMarks cloud nodes
 * under the same sign-in rule as highlight upload, then signs out. Other modes sign out and show a
 * toast. In both sign-out modes the activity finishes only when its loggedInWithGoogle field is
 * false.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dalvitra.bibles.UserProfile;

public final class SignOutClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final UserProfile profile;

    public SignOutClickListener(UserProfile profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        boolean skipCloudCleanup;
        switch (this.mode) {
            case 0:
                // Mode 0: if an ad is held in rewardedAd, show it and stop here. Otherwise hide
                // the content, show the progress bar and run ProfileTask on a new thread.
                UserProfile userProfile = this.profile;
                RewardedAd rewardedAd = userProfile.rewardedAd;
                if (rewardedAd != null) {
                    // The full-screen callback is attached before show; SyncRewardListener
                    // receives the reward.
                    AdListenerReset adContentCallback = new AdListenerReset(userProfile, 5);
                    if (rewardedAd != null) {
                        rewardedAd.setFullScreenContentCallback(adContentCallback);
                        userProfile.rewardedAd.show(userProfile, new SyncRewardListener((Object) userProfile, 19));
                        return;
                    }
                    return;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the content is swapped for the progress
                // bar while the task runs.
                userProfile.contentView.setVisibility(8);
                userProfile.progressBar.setVisibility(0);
                new Thread(new UserProfileTask(userProfile, 2)).start();
                // DelayedUiStep runs after 10000 ms whether or not the task has finished;
                // Handler() binds to the calling thread's looper.
                new Handler().postDelayed(new DelayedUiStep(userProfile, 23), 10000L);
                return;
            case 1:
                UserProfile userProfile2 = this.profile;
                // The stored preference decides cloud cleanup, while the activity's own
                // loggedInWithGoogle field decides whether it finishes.
                boolean loggedInWithGoogle = userProfile2.getSharedPreferences("loggedInWithGoogle", 0).getBoolean("default", false);
                DatabaseReference highlightRef = FirebaseDatabase.getInstance().getReference("Highlights");
                DatabaseReference bookmarkRef = FirebaseDatabase.getInstance().getReference("BookMarks");
                DatabaseReference noteRef = FirebaseDatabase.getInstance().getReference("Notes");
                FirebaseDatabase.getInstance().getReference("Error");
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                String userId = firebaseUser != null ? firebaseUser.getUid() : null;
                // Cloud cleanup needs a current user. Without the Google flag, it also needs a verified email
                // to be true.
                if (firebaseUser == null) {
                    skipCloudCleanup = true;
                } else if (!loggedInWithGoogle) {
                    skipCloudCleanup = !firebaseUser.isEmailVerified();
                } else {
                    skipCloudCleanup = false;
                }
                if (!skipCloudCleanup) {
                    // Writing null removes each node under the uid; only success is observed.
                    noteRef.child(userId).setValue(null).addOnSuccessListener(new CloudWriteListener(3));
                    highlightRef.child(userId).setValue(null).addOnSuccessListener(new CloudWriteListener(4));
                    bookmarkRef.child(userId).setValue(null).addOnSuccessListener(new CloudWriteListener(4));
                }
                // Sign-out is issued straight away and does not wait for the deletions above.
                FirebaseAuth.getInstance().signOut();
                if (!userProfile2.loggedInWithGoogle) {
                    userProfile2.finish();
                    return;
                }
                return;
            default:
                FirebaseAuth.getInstance().signOut();
                UserProfile userProfile3 = this.profile;
                if (!userProfile3.loggedInWithGoogle) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(userProfile3, "Signed out successfully", 0).show();
                    userProfile3.finish();
                    return;
                }
                return;
        }
    }
}
