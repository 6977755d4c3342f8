/*
 * Forwards every checked change of the switches it is set on to
 * SettingsActivity.savePrayerSettings.
 */
package prefs;

import android.widget.CompoundButton;

import com.dalvitra.bibles.newstyle.SettingsActivity;

/**
 * One listener for the four prayer-reminder switches of SettingsActivity (mode 1): any change saves
 * all four and reschedules or cancels their reminders.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int mode;

    public SwitchChangeListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Neither the button nor its new state is passed on, so the same save runs whichever
        // switch changed.
        activity.savePrayerSettings();
    }
}
