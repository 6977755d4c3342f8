/*
 * Shows a launch screen whose look follows the clock and whose greeting follows the calendar, then
 * hands off after a fixed delay. onCreate applies the stored night-mode choice, inflates the
 * layout, picks day or night visuals by hour, chooses a feast-day message or a random weekday one,
 * starts the entrance and progress animations, and re-registers the prayer reminders. It ends by
 * calling setupDefaults, which writes first-run preferences once and posts the navigation runnable
 * 4300 ms later, so navigation waits for that delay on every start.
 */
package com.dalvitra.bibles.newstyle;

import navigation.NavigateRunnable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.R;

import reminders.ReminderScheduler;

import app.ui.BibleDatabaseHelper;
import app.ui.ClassInitCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the hour of day and read again later in onCreate to pick which Lottie
     * view to play.
     */
    public boolean isDaytime;
    public View backgroundView;
    public LottieAnimationView dayAnimation, nightAnimation;
    public ConstraintLayout contentLayout;
    public TextView dateText, messageText;
    public ProgressBar progressBar;

    // Message lists
    public final ArrayList<String> mondayMessages = new ArrayList<>();
    /**
     * Both lists start empty and are filled only when no special day matches, so on feast days
     * they stay empty.
     */
    public final ArrayList<String> generalMessages = new ArrayList<>();

    // Utility: check if today matches a month/day
    public static boolean matchesDate(Calendar today, int month, int day) {
        // Calendar.MONTH is zero-based, so callers must pass Calendar constants such as
        // Calendar.DECEMBER (11), not 12; the year is ignored, so a match repeats every year.
        return today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen setup
        try {
            // If the activity has no support action bar, requireNonNull throws and the catch skips
            // the two calls below as well.
            Objects.requireNonNull(getSupportActionBar()).hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
        }

        // Theme (2 = night, 1 = day)
        SharedPreferences prefs = getSharedPreferences("day_night", MODE_PRIVATE);
        boolean isNightMode = prefs.getBoolean("IS_NIGHT", false);
        // Set before setContentView so the inflated layout uses the chosen mode; a missing
        // IS_NIGHT key means day mode.
        AppCompatDelegate.setDefaultNightMode(isNightMode ? 2 : 1);

        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, new ClassInitCallback(9));

        // Views
        backgroundView = findViewById(R.id.background);
        dayAnimation = findViewById(R.id.daySplash);
        nightAnimation = findViewById(R.id.nightSplash);
        contentLayout = findViewById(R.id.contentLayout);
        dateText = findViewById(R.id.dateText);
        messageText = findViewById(R.id.greetingText);
        progressBar = findViewById(R.id.progressBar);

        // Determine time-based mode (5AM-6PM = day)
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 5 through 17 count as day: at 17:59 the day visuals are used, at 18:00 the night
        // ones.
        isDaytime = hour >= 5 && hour < 18;
        backgroundView.setBackgroundResource(isDaytime ? R.drawable.morning_bg : R.drawable.night_bg);

        if (isDaytime) {
            dayAnimation.setScaleX(1.1f);
            dayAnimation.setVisibility(View.VISIBLE);
            nightAnimation.setVisibility(View.INVISIBLE);
            // Dark text and a black progress tint suit the light morning background; the night
            // branch below uses white equivalents.
            dateText.setTextColor(0xFF2A1A0A);
            messageText.setTextColor(0xFF3A2A1A);
            progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(0xFF000000));
            progressBar.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(0x33000000));
        } else {
            dayAnimation.setVisibility(View.INVISIBLE);
            nightAnimation.setVisibility(View.VISIBLE);
            dateText.setTextColor(0xFFFFFFFF);
            messageText.setTextColor(0xE6FFFFFF);
            progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(0xFFFFFFFF));
            progressBar.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(0x33FFFFFF));
        }

        // Date text
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM d", Locale.getDefault());
        // The pattern gives the full weekday, short month and day number in the device locale,
        // with no year.
        String currentDate = sdf.format(new Date());
        dateText.setText(currentDate);

        // --- Special Day Message (Dynamic Easter Formula) ---
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        String specialMessage = null;

        // Fixed Christian holidays
        if (matchesDate(today, Calendar.JANUARY, 6)) {
            specialMessage = "Happy Epiphany! May Christ\u2019s light guide you \u2728";
        } else if (matchesDate(today, Calendar.MARCH, 25)) {
            specialMessage = "Blessed Annunciation! God\u2019s promises are unfolding \ud83d\ude4f";
        } else if (matchesDate(today, Calendar.DECEMBER, 25)) {
            specialMessage = "Merry Christmas! Our Savior is born \ud83c\udf84\u2728";
        }

        // Movable feasts are only checked when no fixed holiday matched
        if (specialMessage == null) {
            // --- Easter Formula ---
            int a = year % 19;
            // Computes Gregorian Easter Sunday for the current year with integer arithmetic only;
            // every division truncates, and the result is a month of 3 or 4 with a day within it.
            int b = year / 100;
            int c = year % 100;
            int d = b / 4;
            int e = b % 4;
            int f = (b + 8) / 25;
            int g = (b - f + 1) / 3;
            int h = (19 * a + b - d - g + 15) % 30;
            int i = c / 4;
            int k = c % 4;
            int l = (32 + 2 * e + 2 * i - h - k) % 7;
            int m = (a + 11 * h + 22 * l) / 451;
            // Example: h = 4, l = 5, m = 0 gives 123, so month = 123 / 31 = 3 and day = 123 % 31 +
            // 1 = 31, the last day of March.
            int month = (h + l - 7 * m + 114) / 31; // 3 = March, 4 = April
            int day = ((h + l - 7 * m + 114) % 31) + 1;

            Calendar easterSunday = Calendar.getInstance();
            // set leaves the current time-of-day fields in place, which does not matter because
            // only DAY_OF_YEAR is compared below.
            easterSunday.set(year, month - 1, day); // month is 1-based

            // Easter-based events
            if (today.get(Calendar.DAY_OF_YEAR) == easterSunday.get(Calendar.DAY_OF_YEAR)) {
                specialMessage = "He is Risen! Christ has conquered death \u271d\ufe0f\u2728";
            } else {
                Calendar goodFriday = (Calendar) easterSunday.clone();
                // Cloning keeps easterSunday intact for the Pentecost check; add rolls the month
                // back when needed, so Easter on the 1st of April gives Good Friday on the 30th of
                // March.
                goodFriday.add(Calendar.DAY_OF_MONTH, -2);
                if (today.get(Calendar.DAY_OF_YEAR) == goodFriday.get(Calendar.DAY_OF_YEAR)) {
                    specialMessage = "Good Friday \u2014 By His wounds we are healed \u271d\ufe0f";
                } else {
                    Calendar pentecost = (Calendar) easterSunday.clone();
                    // Forty-nine days after Easter Sunday is the seventh Sunday later, which stays
                    // in the same year, so DAY_OF_YEAR still compares correctly.
                    pentecost.add(Calendar.DAY_OF_MONTH, 49);
                    if (today.get(Calendar.DAY_OF_YEAR) == pentecost.get(Calendar.DAY_OF_YEAR)) {
                        specialMessage = "Pentecost \u2014 Be filled with the Holy Spirit \ud83d\udd25";
                    }
                }
            }
        }

        // Apply special day message if found
        if (specialMessage != null) {
            messageText.setText(specialMessage);
        } else {
            // Fallback: Monday/general messages
            mondayMessages.add("New week, new blessings! Trust God's plan \ud83d\ude4f");
            mondayMessages.add("Walk by faith \u2014 God goes before you \u2728");
            mondayMessages.add("Fresh week, fresh grace \ud83c\udf05");

            generalMessages.add("God is with you!");
            generalMessages.add("Pray more, worry less \ud83d\ude4f");
            generalMessages.add("Trust the Lord with all your heart \u271d\ufe0f");
            generalMessages.add("The joy of the Lord is your strength!");

            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.MONDAY) {
                // nextInt(size) returns 0 to size - 1, so with three Monday messages the index is
                // 0, 1 or 2; the lists are non-empty here because they were just filled.
                int index = new Random().nextInt(mondayMessages.size());
                messageText.setText(mondayMessages.get(index));
            } else {
                int index = new Random().nextInt(generalMessages.size());
                messageText.setText(generalMessages.get(index));
            }
        }

        // Start animation
        if (isDaytime) {
            // Only the visible animation is played; 0.85 runs it at 85 percent of its authored
            // speed.
            dayAnimation.setSpeed(0.85f);
            dayAnimation.playAnimation();
        } else {
            nightAnimation.setSpeed(0.85f);
            nightAnimation.playAnimation();
        }

        // Slide-up animation
        contentLayout.setAlpha(0f);
        // Content starts transparent and 120 px below its place; the set fades it in and slides it
        // up together over 700 ms, fast at first then slowing.
        contentLayout.setTranslationY(120f);
        AnimatorSet contentAnimSet = new AnimatorSet();
        ObjectAnimator contentFade = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(contentLayout, "translationY", 120f, 0f);
        contentAnimSet.playTogether(contentFade, slideUp);
        contentAnimSet.setDuration(700);
        contentAnimSet.setInterpolator(new DecelerateInterpolator());
        contentAnimSet.start();

        // Progress bar animation
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Fills the bar from 0 to 100 over 3000 ms, finishing before the 4300 ms navigation delay
        // posted in setupDefaults.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(
                progressBar,
                "progress",
                0, 100
        );
        progressAnim.setDuration(3000);
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.start();

        try {
            // Any exception from the scheduler is swallowed, so setupDefaults still runs and
            // navigation is still posted.
            ReminderScheduler scheduler = new ReminderScheduler(this, 15);

            // Cancel old alarms (to prevent conflicts)
            scheduler.cancelReminder(1001);
            // IDs 1001 to 1004 match the four slots scheduled below; cancelling each first means a
            // slot switched off since the last launch leaves no alarm behind.
            scheduler.cancelReminder(1002);
            scheduler.cancelReminder(1003);
            scheduler.cancelReminder(1004);

            // Schedule new alarms for the slots the user left on (each is on until switched off)
            SharedPreferences prayerPrefs = getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);
            // getBoolean defaults to true, so a slot with no stored value is scheduled.
            if (prayerPrefs.getBoolean("morning_enabled", true)) scheduler.scheduleReminder(6, 0, "morning", 1001);     // 6:00 AM
            if (prayerPrefs.getBoolean("afternoon_enabled", true)) scheduler.scheduleReminder(12, 30, "afternoon", 1002);   // 12:30 PM
            if (prayerPrefs.getBoolean("evening_enabled", true)) scheduler.scheduleReminder(19, 0, "evening", 1003);    // 7:00 PM
            if (prayerPrefs.getBoolean("night_enabled", true)) scheduler.scheduleReminder(21, 30, "night", 1004);       // 9:30 PM
        } catch (Exception ignored) {
        }

        setupDefaults();
    }

    /**
     * Runs at the end of onCreate; the def/default flag holds 0 until first-run setup completes,
     * after which it holds 1 and the setup block is skipped, while the navigation post at the end
     * runs on every call.
     */
    public final void setupDefaults() {
        SharedPreferences prefs = getSharedPreferences("def", Context.MODE_PRIVATE);
        String setupFlag = prefs.getString("default", "0");
        boolean isFirstStart = false;
        if (setupFlag.equals("0")) {
            isFirstStart = true;
        }

        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(this);
        BibleDatabaseHelper dbHelper2 = new BibleDatabaseHelper(this);

        // --- First-time setup logic ---
        if (isFirstStart) {
            SharedPreferences bookVersionPrefs = getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
            SharedPreferences parallelVersionPrefs = getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);

            String country = Locale.getDefault().getCountry();
            // Devices whose country code is in this list default to kjv and all others to niv; an
            // empty country code also falls to niv.
            String defVersion = Arrays.asList("US", "GB", "NG", "GH", "ZW", "ZM", "MW", "JM", "TT", "BB", "BS", "SL", "LR").contains(country) ? "kjv" : "niv";
            // The parallel version is always the other one: US gives kjv with niv parallel, DE
            // gives niv with kjv parallel.
            String defParallelVersion = !defVersion.equals("kjv") ? "kjv" : "niv";

            bookVersionPrefs.edit().putString("version", defVersion).apply();
            parallelVersionPrefs.edit().putString("version", defParallelVersion).apply();

            // With readAgain true the XML defaults are applied even if they were applied before,
            // but values already stored in the default preferences are kept.
            PreferenceManager.setDefaultValues(this, R.xml.root_preferences, true);
            getSharedPreferences("showParallel", Context.MODE_PRIVATE)
                    .edit().putBoolean("isParallel", false).apply();
            getSharedPreferences("testament", Context.MODE_PRIVATE)
                    .edit().putString("oldOrNew", "old").apply();

            getSharedPreferences("shareApp", Context.MODE_PRIVATE)
                    .edit().putInt("count_tracker", 0).apply();

            getSharedPreferences("fontStylePrefs", Context.MODE_PRIVATE)
                    .edit().putString("fontStyle", "default").apply();

            // Writes the four prayer switches as on in the default preference file, which is
            // separate from the prayer_prefs keys read in onCreate.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("morning_prayer", true)
                    .putBoolean("afternoon_prayer", true)
                    .putBoolean("evening_prayer", true)
                    .putBoolean("night_prayer", true)
                    .apply();

            // Mark as not first start anymore
            prefs.edit().putString("default", "1").apply();
        }


        // A Handler made this way uses the looper of the calling thread, here the main thread; the
        // runnable fires 4300 ms after this call.
        new Handler().postDelayed(new NavigateRunnable(this, 18), 4300);
    }

}
