/*
 * Click listener for the account screen's buttons, where the mode chosen at construction selects
 * the action. The profile is both the activity that goes back and the argument of the static ad
 * prompt.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.UserProfile;

/**
 * Mode 0 goes back. Every other value, including unlisted ones, opens the rewarded-ad prompt.
 */
public final class UserProfileClickListener implements View.OnClickListener {
    public final int mode;
    public final UserProfile profile;

    public UserProfileClickListener(UserProfile userProfile, int mode) {
        this.mode = mode;
        this.profile = userProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Goes through onBackPressed so the activity's own back handling runs, as if the
                // system Back key had been pressed.
                this.profile.onBackPressed();
                return;
            case 1:
                // Modes 1, 2 and default do the same thing.
                UserProfile.showRewardedAdPrompt(this.profile);
                return;
            case 2:
                UserProfile.showRewardedAdPrompt(this.profile);
                return;
            default:
                UserProfile.showRewardedAdPrompt(this.profile);
                return;
        }
    }
}
