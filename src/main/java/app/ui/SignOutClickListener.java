package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.UserProfile;

/**
 * Dialog button handler for the profile screen. The mode is fixed at construction and selects one
 * of three actions; any value other than 0 or 1 takes the last branch.
 */
public final class SignOutClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final UserProfile profile;

    public SignOutClickListener(UserProfile profile, int i) {
        this.mode = i;
        this.profile = profile;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        boolean skipCloudCleanup;
        switch (this.mode) {
            case 0:
                // Mode 0: if an ad is held in syncListener, show it and stop here. Otherwise hide
                // the content, show the progress bar and run ProfileTask on a new thread.
                UserProfile userProfile = this.profile;
                J2.c_2 rewardedAd = userProfile.syncListener;
                if (rewardedAd != null) {
                    AdContentCallback adContentCallback = new AdContentCallback(userProfile, 5);
                    if (rewardedAd != null) {
                        rewardedAd.setFullScreenContentCallback(adContentCallback);
                        userProfile.syncListener.show(userProfile, new U2.i((Object) userProfile, 19));
                        return;
                    }
                    return;
                }
                userProfile.contentView.setVisibility(8);
                userProfile.progressBar.setVisibility(0);
                new Thread(new ProfileTask(userProfile, 2)).start();
                // Runs 10,000 ms (10 s) after posting, whether or not the thread has finished.
                new Handler().postDelayed(new B0.s_2(userProfile, 23), 10000L);
                return;
            case 1:
                UserProfile userProfile2 = this.profile;
                // Reads preference file "loggedInWithGoogle", key "default". It is false when
                // never written.
                boolean loggedInWithGoogle = userProfile2.getSharedPreferences("loggedInWithGoogle", 0).getBoolean("default", false);
                s4.c_2 highlightRef = s4.e_2.a().b("Highlights");
                s4.c_2 bookmarkRef = s4.e_2.a().b("BookMarks");
                s4.c_2 noteRef = s4.e_2.a().b("Notes");
                s4.e_2.a().b("Error");
                o4.l_2 firebaseUser = FirebaseAuth.getInstance().f;
                String userId = firebaseUser != null ? ((p4.d_2) firebaseUser).b.a : null;
                // Cloud cleanup needs a current user. Without the Google flag, it also needs b.w
                // to be true.
                if (firebaseUser == null) {
                    skipCloudCleanup = true;
                } else if (!loggedInWithGoogle) {
                    skipCloudCleanup = !((p4.d_2) firebaseUser).b.w;
                } else {
                    skipCloudCleanup = false;
                }
                // Requests are not awaited, so the steps below run before they complete.
                if (!skipCloudCleanup) {
                    noteRef.b(userId).c(null).addOnSuccessListener(new com.google.android.gms.common.internal.z_2(3));
                    highlightRef.b(userId).c(null).addOnSuccessListener(new com.google.android.gms.common.api.internal.a_2(4));
                    bookmarkRef.b(userId).c(null).addOnSuccessListener(new com.google.android.gms.common.internal.z_2(4));
                }
                // userId was read before this call, so the requests above do not depend on auth
                // state afterwards.
                FirebaseAuth.getInstance().d();
                // Only sessions without the Google flag close the activity here.
                if (!userProfile2.loggedInWithGoogle) {
                    userProfile2.finish();
                    return;
                }
                return;
            default:
                // Same ending as mode 1, plus a short toast before finishing.
                FirebaseAuth.getInstance().d();
                UserProfile userProfile3 = this.profile;
                if (!userProfile3.loggedInWithGoogle) {
                    Toast.makeText(userProfile3, "Signed out successfully", 0).show();
                    userProfile3.finish();
                    return;
                }
                return;
        }
    }
}
