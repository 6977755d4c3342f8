/*
 * Builds a simpler launch screen that loads a day or night Lottie file by hour and runs timed
 * entrance effects. onCreate only delegates to setup, which applies the stored night mode,
 * inflates the shared splash layout, colours the background and text, attaches an end listener to
 * the animation, and schedules the content, progress and fade-out animations. Timing: content
 * fades in from 300 to 1000 ms, the progress bar fills from 600 to 1600 ms, and the animation
 * fades out from 2300 to 4300 ms.
 */
package com.dalvitra.bibles.newstyle;

import listeners.SplashEndListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvitra.bibles.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SplashActivity1 extends AppCompatActivity {

    public LottieAnimationView splashAnimation;
    public ConstraintLayout contentLayout;
    public TextView dateText, greetingText;
    public ProgressBar progressBar;

    /**
     * Utility: return whether current hour is daytime (5AM-6PM)
     */
    public static boolean isDaytime() {
        // Formats the current time as a two-digit 24-hour string such as 07 and parses it back,
        // giving 0 to 23; 5 to 17 count as day.
        String hour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        int hourInt = Integer.parseInt(hour);
        return hourInt >= 5 && hourInt < 18;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(savedInstanceState);
    }

    private void setup(Bundle savedInstanceState) {
        // Fullscreen setup
        try {
            Objects.requireNonNull(getSupportActionBar()).hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Theme (2 = night, 1 = day)
        SharedPreferences prefs = getSharedPreferences("day_night", MODE_PRIVATE);
        boolean isNightMode = prefs.getBoolean("IS_NIGHT", false);
        AppCompatDelegate.setDefaultNightMode(isNightMode ? 2 : 1);

        setContentView(R.layout.activity_splash);

        // Views
        splashAnimation = findViewById(R.id.daySplash);
        contentLayout = findViewById(R.id.contentLayout);
        dateText = findViewById(R.id.dateText);
        greetingText = findViewById(R.id.greetingText);
        progressBar = findViewById(R.id.progressBar);

        // Show content immediately
        splashAnimation.setAlpha(1f);
        // contentLayout's alpha is set to 0 again further down before its fade-in, so only the
        // splash alpha keeps this value.
        contentLayout.setAlpha(1f);

        // Date text
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM d", Locale.getDefault());
        String currentDate = sdf.format(new Date());
        dateText.setText(currentDate);

        // Background + text colors
        View backgroundView = findViewById(R.id.background); // Root layout view
        boolean isDaytime = isDaytime();
        String animationFile = "morning_splash.zip";
        // In day mode the text colours stay as the layout defines them; only night mode switches
        // them to light shades.
        if (isDaytime) {
            animationFile = "morning_splash.zip";
            backgroundView.setBackgroundColor(0xFFF6C58A);
        } else {
            animationFile = "night_splash.zip";
            backgroundView.setBackgroundColor(0xFF1C1C24);
            dateText.setTextColor(0xFFFFFFFF);
            greetingText.setTextColor(0xFFDDDDDD);
        }
        // Load Lottie splash
        splashAnimation.setAnimation(animationFile);
        splashAnimation.setSpeed(0.85f);
        // A repeat count of 0 plays the animation once, so the end listener fires a single time
        // per play.
        splashAnimation.setRepeatCount(0);

        // Add listener when animation ends
        splashAnimation.addAnimatorListener(new SplashEndListener(this, 9));

        // Animate content slide-up
        contentLayout.setAlpha(0f);
        contentLayout.setTranslationY(120f);

        ObjectAnimator fade = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(contentLayout, "translationY", 120f, 0f);

        AnimatorSet contentSet = new AnimatorSet();
        contentSet.playTogether(fade, moveUp);
        contentSet.setDuration(700);
        // The 300 ms delay lets the splash animation show before the content slides up by 120 px.
        contentSet.setStartDelay(300);
        contentSet.setInterpolator(new DecelerateInterpolator());
        contentSet.start();

        // Animate progress bar
        splashAnimation.postDelayed(() -> {
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
            progressAnim.setDuration(1000);
            progressAnim.setInterpolator(new DecelerateInterpolator());
            progressAnim.start();
        }, 600);

        // Fade out Lottie
        splashAnimation.postDelayed(() -> {
            // Starts at 2300 ms and fades the animation to transparent over 2000 ms, slowing
            // towards the end.
            AnimatorSet fadeOut = new AnimatorSet();
            ObjectAnimator fadeLottie = ObjectAnimator.ofFloat(splashAnimation, "alpha", 1f, 0f);
            fadeLottie.setDuration(2000);
            fadeLottie.setInterpolator(new DecelerateInterpolator());
            fadeOut.playTogether(fadeLottie);
            fadeOut.start();
        }, 2300);
    }
}
