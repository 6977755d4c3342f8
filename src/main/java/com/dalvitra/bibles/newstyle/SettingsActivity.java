/*
 * Prayer reminder settings screen. onCreate loads four switch states from prayer_prefs, each
 * reading as true when unset, and attaches one shared SwitchChangeListener to all of them. It then
 * requests the messaging token with a SettingsActivityListener, the same class used for window
 * insets on API 35 and above. savePrayerSettings writes the switch states back and uploads them
 * with the time zone on a background thread when pushToken is set. It then calls scheduleReminder
 * for each slot, which schedules or cancels through the shared reminderScheduler.
 */
package com.dalvitra.bibles.newstyle;

import prefs.SwitchChangeListener;

import app.listeners.SearchClickListener;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bibles.R;

import reminders.ReminderScheduler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import app.ui2.SettingsActivityListener;
import app.ui2.TokenUploadTask;

import java.util.TimeZone;

public class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    public ImageView backButton;
    public Switch morningSwitch, afternoonSwitch, eveningSwitch, nightSwitch;
    /**
     * While null, savePrayerSettings skips the upload but still saves the switches and schedules
     * the reminders.
     */
    public String pushToken = null;
    public ReminderScheduler reminderScheduler;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

// Apply window insets for Android 15+
        try {
            // The surrounding try swallows any exception, so a failure leaves the default window
            // layout and onCreate carries on.
            if (android.os.Build.VERSION.SDK_INT >= 35) {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(),true);

                View rootView = findViewById(R.id.rootContainer);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, new SettingsActivityListener(this));
            }
        } catch (Exception e) {
            // No action needed
        }
        // Created before any listener is attached, since scheduleReminder relies on it.
        reminderScheduler = new ReminderScheduler(this,15);

        // Find toolbar and set back navigation
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which only then returns this toolbar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // We'll use custom back button
        }

        // Custom back button
        backButton = findViewById(R.id.btnBack);
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText("Prayer Settings");

        backButton.setOnClickListener(new SearchClickListener(this,10));

        morningSwitch = findViewById(R.id.morning_switch);
        afternoonSwitch = findViewById(R.id.afternoon_switch);
        eveningSwitch = findViewById(R.id.evening_switch);
        nightSwitch = findViewById(R.id.night_switch);

        SharedPreferences prefs = getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);

        boolean morningEnabled = prefs.getBoolean("morning_enabled", true);
        boolean afternoonEnabled = prefs.getBoolean("afternoon_enabled", true);
        boolean eveningEnabled = prefs.getBoolean("evening_enabled", true);
        boolean nightEnabled = prefs.getBoolean("night_enabled", true);

        // The states are restored before any listener is attached, so restoring saved values does
        // not fire the change listener.
        morningSwitch.setChecked(morningEnabled);
        afternoonSwitch.setChecked(afternoonEnabled);
        eveningSwitch.setChecked(eveningEnabled);
        nightSwitch.setChecked(nightEnabled);

        // One instance handles all four switches.
        SwitchChangeListener listener = new SwitchChangeListener(this,1);

        morningSwitch.setOnCheckedChangeListener(listener);
        afternoonSwitch.setOnCheckedChangeListener(listener);
        eveningSwitch.setOnCheckedChangeListener(listener);
        nightSwitch.setOnCheckedChangeListener(listener);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new SettingsActivityListener(this));

    }

    /**
     * Each slot passes its own fixed arguments and its own id from 1001 to 1004, and the same id
     * goes to cancelReminder, so turning a slot off removes what turning it on scheduled. A name
     * matching no case does nothing, and a null name throws NullPointerException, as any switch on
     * a String does.
     */
    public final void scheduleReminder(String prayerTime, boolean isEnabled) {
        switch (prayerTime) {

            case "morning":
                if(isEnabled){
                    reminderScheduler.scheduleReminder(6, 0, "morning", 1001);

                } else{
                    reminderScheduler.cancelReminder(1001);

                }
                break;

            case "afternoon":
                if(isEnabled){
                    reminderScheduler.scheduleReminder(12, 30, "afternoon", 1002);
                } else {
                    reminderScheduler.cancelReminder(1002);

                }
                break;

            case "evening":
                if(isEnabled){
                    reminderScheduler.scheduleReminder(19, 0, "evening", 1003);

                } else{
                    reminderScheduler.cancelReminder(1003);
                }
                break;

            case "night":
                if(isEnabled){
                    reminderScheduler.scheduleReminder(21, 30, "night", 1004);

                } else{
                    reminderScheduler.cancelReminder(1004);

                }
                break;
        }
    }

    public final void savePrayerSettings() {
        SharedPreferences prefs = getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);

        // Each switch becomes 1 or 0 for the upload task, while prefs store booleans from the same
        // values; with only morning on, the task gets 1, 0, 0, 0.
        int morning = morningSwitch.isChecked() ? 1 : 0;
        int afternoon = afternoonSwitch.isChecked() ? 1 : 0;
        int evening = eveningSwitch.isChecked() ? 1 : 0;
        int night = nightSwitch.isChecked() ? 1 : 0;

        // Save to SharedPreferences
        prefs.edit()
                .putBoolean("morning_enabled", morning == 1)
                .putBoolean("afternoon_enabled", afternoon == 1)
                .putBoolean("evening_enabled", evening == 1)
                .putBoolean("night_enabled", night == 1)
                .apply();

        if (pushToken != null) {
            // Uses the device's default time zone ID.
            String timezone = TimeZone.getDefault().getID();
            // The thread is started and not awaited, so the reminders below are scheduled without
            // waiting for the upload.
            new Thread(new TokenUploadTask(pushToken,timezone,morning,afternoon,evening,night)).start();
        }

        // Runs whether or not a token exists, so local reminders always follow the saved switch
        // states.
        scheduleReminder("morning", morning==1);

        scheduleReminder("afternoon",afternoon==1);

        scheduleReminder("evening",evening==1);

        scheduleReminder("night",night==1);

    }
}
