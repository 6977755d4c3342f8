/*
 * Hosts the main screen: a ViewPager2 with swiping turned off, whose pages are switched from a
 * bottom navigation bar that shows a day-of-month icon on its Today item. onCreate builds the
 * pager and bar, then applies a pending section from static fields and starts a first-run
 * download. It also routes the launch intent and counts launches to decide on a notification
 * prompt and a rating dialog. handleIntent, also reached from onNewIntent, switches tabs or starts
 * other activities. hideBottomNav and showBottomNav share bottomNavVisible so each slide runs once
 * per change, and both retry via post while the bar is unmeasured.
 */
package com.dalvitra.bibles.newstyle;

import app.ui.DelayedUiStep;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.ui.PagerPaddingRunnable;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ActivityCompat;

import systembars.SystemBarsController;

import app.ui.ShowBottomNavRunnable;

import app.ui.DialogClickListener;

import tasks.BackgroundTask;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.downloader.FileDownloadWorker;

import app.ui.ClickListener;
import app.ui.VerseRowOrAllowClickListener;

import app.downloader.list.BibleListObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui2.DelayedTask;
import app.ui2.DismissClickListener;
import app.ui2.MainPagerAdapter;
import app.ui2.TokenListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Starts false in every new instance, so on Android 13 and above each onCreate takes the
     * permission-request branch.
     */
    public boolean notificationPermissionRequested = false;

    public BottomNavigationView bottomNav;
    public ViewPager2 viewPager;
    public long lastBackPressTime;
    /**
     * Tracks whether the bar is on screen; hide and show return early when it already matches, so
     * a repeated call does not restart the slide.
     */
    public boolean bottomNavVisible = true;

    /**
     * Shared by both slide animations; a factor of 1.8 makes the slowdown toward the end stronger
     * than the default factor of 1.
     */
    public static final DecelerateInterpolator slideInterpolator = new DecelerateInterpolator(1.8f);

    /**
     * Static so another screen can set it before this activity is created; onCreate reads it and
     * then resets it to -1, so it is applied only once.
     */
    public static int pendingSection = -1; //1=read 3=pray

    /**
     * Also static; onResume consumes it once and clears it before switching to the read page.
     */
    public static boolean pendingRead = false;

    /** Raised by the Bible tab when it switches between day and night mode. */
    public static int themeChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ViewPager2 pagerView = findViewById(R.id.viewPager);

        BottomNavigationView bottomNavView = findViewById(R.id.bottomNavigationView);
        // Posted to the bar's message queue, so the runnable runs after onCreate returns rather
        // than before the views have been laid out.
        bottomNavView.post(new PagerPaddingRunnable(12, bottomNavView, pagerView));

        // When the permission is requested here, system bar setup is deferred to
        // onRequestPermissionsResult and happens whatever the answer.
        if (!notificationPermissionRequested &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ - request the notification permission
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // Request code 100 is matched in onRequestPermissionsResult, which receives the
                // answer asynchronously after onCreate has finished.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        100
                );
                notificationPermissionRequested = true;
            }
        } else {
            // All other cases
            SystemBarsController.apply(this, true);
        }

        // Setup ViewPager2 and BottomNavigationView
        viewPager = findViewById(R.id.viewPager);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle(), 1);
        viewPager.setAdapter(adapter);
        // With user input off, page changes come only from setCurrentItem calls driven by the bar,
        // intents and the pending flags.
        viewPager.setUserInputEnabled(false);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so switching
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3); // Keep off-screen pages loaded
        viewPager.registerOnPageChangeCallback(new app.ui.PageSelectedCallback(this, 3));

        bottomNav = findViewById(R.id.bottomNavigationView);

        bottomNav.getMenu().findItem(R.id.nav_today).setTitle("Today");

        MenuItem todayItem = bottomNav.getMenu().findItem(R.id.nav_today);
// Get today's date

        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Set the icon based on today's date
        if (day == 1) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_1));
        } else if (day == 2) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_2));
        } else if (day == 3) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_3));
        } else if (day == 4) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_4));
        } else if (day == 5) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_5));
        } else if (day == 6) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_6));
        } else if (day == 7) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_7));
        } else if (day == 8) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_8));
        } else if (day == 9) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_9));
        } else if (day == 10) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_10));
        } else if (day == 11) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_11));
        } else if (day == 12) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_12));
        } else if (day == 13) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_13));
        } else if (day == 14) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_14));
        } else if (day == 15) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_15));
        } else if (day == 16) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_16));
        } else if (day == 17) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_17));
        } else if (day == 18) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_18));
        } else if (day == 19) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_19));
        } else if (day == 20) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_20));
        } else if (day == 21) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_21));
        } else if (day == 22) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_22));
        } else if (day == 23) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_23));
        } else if (day == 24) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_24));
        } else if (day == 25) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_25));
        } else if (day == 26) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_26));
        } else if (day == 27) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_27));
        } else if (day == 28) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_28));
        } else if (day == 29) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_29));
        } else if (day == 30) {
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_30));
        } else {
            // Only day 31 reaches this branch, because DAY_OF_MONTH runs from 1 to 31; on the 31st
            // the icon is ic_31.
            todayItem.setIcon(getResources().getDrawable(R.drawable.ic_31));
        }
        // The same TokenListener class also serves as the token completion listener in
        // onRequestPermissionsResult.
        bottomNav.setOnItemSelectedListener(new TokenListener(this));

        if(pendingSection!=-1){
            // Selects Today first; for sections 1 and 3 the block below then moves both the pager
            // and the bar to Read or Pray, while any other value leaves Today selected.
            bottomNav.setSelectedItemId(R.id.nav_today);

        }

        // Registered with the activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(16, this,false));

        // pagerView and viewPager refer to the same R.id.viewPager view.
        if (pagerView != null) {
            // Copied into a local, while the second check reads the field; both see the same value
            // until the reset below.
            int section = pendingSection;

            if (section != -1) {
                if (section == 1 && viewPager != null) {
                    // Passing false jumps straight to page 1 without animating past the pages in
                    // between.
                    viewPager.setCurrentItem(1, false);
                    BottomNavigationView navBarView = findViewById(R.id.bottomNavigationView);
                    navBarView.setSelectedItemId(R.id.nav_read);
                }

                if (pendingSection == 3 && viewPager != null) {
                    viewPager.setCurrentItem(3, false);
                    BottomNavigationView navBarView = findViewById(R.id.bottomNavigationView);
                    navBarView.setSelectedItemId(R.id.nav_pray);
                }
            } else {
                // With no pending section the pager opens on page 0.
                viewPager.setCurrentItem(0, false);

            }

            // Reset so that a later recreation of the activity does not apply the same section
            // again.
            pendingSection = -1;
            pagerView.post(null);
        }

        // Download the main files on first run when a network is available
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Needs a connected or connecting network and the is_first_run flag, which reads as
            // true when it has never been written.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()
                    && getSharedPreferences("app_prefs", MODE_PRIVATE).getBoolean("is_first_run", true)) {
                // A one-time request; WorkManager runs it in the background, possibly after this
                // activity is gone.
                WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build());

                // WorkManager tags each request with its worker class name by default, so this
                // observes the download just enqueued; with the activity as owner, updates stop
                // after it is destroyed.
                WorkManager.getInstance(this).getWorkInfosByTagLiveData(FileDownloadWorker.class.getName()).observe(this, new BibleListObserver(1));

                // Set first run to false
                SharedPreferences.Editor firstRunEditor = getSharedPreferences("app_prefs", MODE_PRIVATE).edit();
                // Cleared right after enqueueing rather than when the work finishes, so this block
                // enqueues at most once whatever the download's outcome.
                firstRunEditor.putBoolean("is_first_run", false);
                firstRunEditor.apply();
            }
        } catch (Exception e) {
            // do nothing
        }

        // Runs after the pager and bar are set up, so a read intent can switch pages.
        handleIntent(getIntent());

        // Initialize counter
        SharedPreferences prefs = getSharedPreferences("app_open_counter", Context.MODE_PRIVATE);
        // This counter lives in app_open_counter, separate from the open_count that MyApplication
        // keeps in app_prefs.
        int count = prefs.getInt("open_count", 0);
        // The first launch stores 1, and the sixth launch stores 6 and is the first to reach the
        // prompt.
        count++;
        prefs.edit().putInt("open_count", count).apply();

// Ask for notifications from the 6th launch on while they are disabled
        if (count >= 6) {
            boolean isNotificationEnabled;

            // Before Android 13 notifications need no runtime permission, so the check falls to
            // NotificationManagerCompat instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                isNotificationEnabled = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            } else {
                // Android 12 and below
                isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

            }

            if (!isNotificationEnabled) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with no parent, so the root's XML layout params are not applied; the
                // dialog supplies its own window.
                View promptView = inflater.inflate(R.layout.notification_data_layout, null);

                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
                alertDialogBuilder.setView(promptView);
                // Not cancelable, so only the two buttons close the dialog, not back presses or
                // outside taps.
                alertDialogBuilder.setCancelable(false);

                AlertDialog alertDialog = alertDialogBuilder.create();

                View btnNoThanks = promptView.findViewById(R.id.btnNoThanks);
                btnNoThanks.setOnClickListener(new DialogClickListener(alertDialog,8));

                View btnAllow = promptView.findViewById(R.id.btnAllow);
                btnAllow.setOnClickListener(new VerseRowOrAllowClickListener(6,alertDialog,this));

                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        }

        // Check if already rated

        int readCount = getSharedPreferences("bible_dashboard", MODE_PRIVATE)
                .getInt("read", 0);

        // Both conditions are needed: never rated and more than 10 reads, so a readCount of 10
        // does not qualify and 11 does.
        if (!getSharedPreferences("rated", MODE_PRIVATE)
                .getBoolean("isAppRated", false) && readCount > 10) {

            // Increment share counter
            SharedPreferences shareAppPref = getSharedPreferences("shareApp", Context.MODE_PRIVATE);
            int shareCount = shareAppPref.getInt("count_tracker", 0);
            SharedPreferences.Editor editor = shareAppPref.edit();

            // Qualifying launches store 1 through 5; the next one sees 5, shows the dialog and
            // stores 0, so the dialog appears on every sixth qualifying launch.
            if (shareCount >= 5) {
                editor.putInt("count_tracker", 0);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.RatingDialogTheme);

                ViewGroup rootView = findViewById(android.R.id.content);
// Inflate the custom view
                LayoutInflater dialogInflater = LayoutInflater.from(this);
                // Inflated against the content view without attaching, so the XML root's layout
                // params resolve while the builder places the view.
                View dialogView = dialogInflater.inflate(R.layout.rating_dialog, rootView, false);

                Button btnPostpone = dialogView.findViewById(R.id.btnPostpone);
                Button btnRate = dialogView.findViewById(R.id.btnRate);
                TextView message = dialogView.findViewById(R.id.dialogMessage);
                // Adds no extra spacing and multiplies the line height by 1.2.
                message.setLineSpacing(0, 1.2f); // Second param = multiplier
                builder.setView(dialogView);

                // Create and show dialog
                AlertDialog dialog = builder.create();

                btnRate.setOnClickListener(new ClickListener(3, this, dialog));
                btnPostpone.setOnClickListener(new DismissClickListener(dialog, 0));

                dialog.show();
            } else {
                editor.putInt("count_tracker", shareCount + 1);
            }
            // A single apply commits either the reset or the increment.
            editor.apply();
        }


    }

    /**
     * Intents delivered to an existing instance take the same route; setIntent keeps getIntent
     * returning the latest one.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // Update the intent
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handle the notification permission result
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
// Permission granted - fetch the token
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new TokenListener(this));
        }
        // System bars are set up for any answer to request 100, including a denial or an empty
        // result from a cancelled request; only a grant also fetches the token.
        if (requestCode == 100) {
            SystemBarsController.apply(this, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Cleared before acting, so the switch happens on one resume only; if viewPager is still
        // null the request is dropped.
        if (pendingRead) {
            pendingRead = false;
            if (viewPager != null) {
                viewPager.setCurrentItem(1, false);
                BottomNavigationView navBarView = findViewById(R.id.bottomNavigationView);
                navBarView.setSelectedItemId(R.id.nav_read);
            }
        }
        // A fresh thread is started on every resume, and nothing waits for it.
        Thread thread = new Thread(new BackgroundTask(this, 21));
        thread.start();

        // Handler() with no argument binds to the calling thread's looper, here the main thread,
        // and the step runs 2000 ms after each resume.
        new Handler().postDelayed(new DelayedUiStep(this, 26), 2000);
    }

    /**
     * Routes on the open_section extra: read switches tabs in place, quiz and pray start other
     * activities, and a missing or other value does nothing.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;

        String openSection = intent.getStringExtra("open_section");

        // Calling equals on the literal keeps a missing extra (null) from throwing.
        if ("read".equals(openSection)) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1, false);
                BottomNavigationView navBarView = findViewById(R.id.bottomNavigationView);
                navBarView.setSelectedItemId(R.id.nav_read);
            }
        }  else if ("quiz".equals(openSection)) {
            Intent quizIntent = new Intent(this, com.dalvitra.bibles.myquiz.MainActivity.class);
            quizIntent.putExtra("randomise", false);
            quizIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Together with NEW_TASK, clears any activities above an existing instance of the
            // target in its task.
            quizIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(quizIntent);
        } else if ("pray".equals(openSection)) {
            Intent prayIntent = new Intent(this, VerseOfTheDay.class);
            prayIntent.putExtra("randomise", true);
            prayIntent.putExtra("isFromToday", true);
            // nextInt(365) yields a value from 0 to 364.
            prayIntent.putExtra("randomisedDay", new Random().nextInt(365));
            prayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            prayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(prayIntent);
        }


    }

    /**
     * Slides the bottom navigation off screen and sets the pager's bottom padding to bottomPadding pixels. It
     * does nothing if the navigation is missing or already hidden.
     */
    public final void hideBottomNav(int bottomPadding, ConstraintLayout layout, RecyclerView list) {
        View navView = findViewById(R.id.bottomNavigationView);
        if (navView == null || !bottomNavVisible) return;

        int height = navView.getHeight();
        if (height == 0) {
            // A height of 0 means the bar has not been measured yet; the DelayedTask is posted
            // with the same arguments, and nothing changes on this call.
            navView.post(new DelayedTask(this,bottomPadding,layout,list));
            return;
        }

        // The flag is set before animating, so a call made during the slide returns early.
        bottomNavVisible = false;
        // Stops any running show animation, so the hide starts from the bar's current position.
        navView.animate().cancel();

        // Hide bottom nav
        navView.animate()
                .translationY(height)
                .setDuration(280)
                .setInterpolator(slideInterpolator)
                .start();

        // Scale up RecyclerView
        list.animate()
                .scaleX(1.01f)
                .scaleY(1.01f)
                .setDuration(200)
                .start();


// Directly set padding as int (in pixels)
        viewPager.setPadding(
                viewPager.getPaddingLeft(),
                viewPager.getPaddingTop(),
                viewPager.getPaddingRight(),
                bottomPadding);

    }

    /**
     * Reverses hideBottomNav: it slides the bar back to translation 0, returns the list to scale
     * 1, and sets the pager's bottom padding to the bar height plus 40 px, so a 150 px bar gives
     * 190 px. It returns early when the bar is missing or already visible, and posts a
     * ShowBottomNavRunnable while the bar is unmeasured.
     */
    public final void showBottomNav(ConstraintLayout layout, RecyclerView list) {
        View navView = findViewById(R.id.bottomNavigationView);
        if (navView == null || bottomNavVisible) return;

        int height = navView.getHeight();
        if (height == 0) {
            navView.post(new ShowBottomNavRunnable(this,layout,list,5));
            return;
        }

        // Set before animating, so a repeated call during the slide returns early.
        bottomNavVisible = true;
        navView.animate().cancel();

        // Show bottom nav
        navView.animate()
                .translationY(0)
                .setDuration(280)
                .setInterpolator(slideInterpolator)
                .start();

        // Scale down RecyclerView
        list.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200)
                .start();

        int extraPadding = 40;
        viewPager.setPadding(
                viewPager.getPaddingLeft(),
                viewPager.getPaddingTop(),
                viewPager.getPaddingRight(),
                height + extraPadding);
    }
}
