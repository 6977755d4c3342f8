/*
 * Drives one reading plan's screen. refreshPlan() reads progress, pause and reminder state and the
 * days from CalmeVikStore and redraws every view. It runs after onCreate, after a new intent,
 * after a restart, and on each change posted to CalmeVikStore.planChanges. The start button and
 * the menu buttons act through PlanDialogListener and PlanMenuListener, which call back into
 * public methods such as restartWithDays. Started state lives in the "reading_plan_state"
 * preferences; pause and reminder state live in the store. Chapters read elsewhere come back
 * through onActivityResult and are written to the store.
 */
package com.dalvitra.bibles.calmevik;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import app.ui2.RepositoryObserver;

import calmevik.CalmeVikStore;
import calmevik.DayAdapter;
import calmevik.PlanCallback;
import calmevik.PlanDialogListener;
import calmevik.PlanMenuListener;
import calmevik.PlanProgress;
import calmevik.ReminderTimeListener;

/**
 * One reading plan: its progress, start / pause / resume, length, reset, the daily reminder and
 * the list of days. Opened from the plans list and from plan reminders with the extra plan_id.
 * A chapter opened from a day returns under request code 1001 and is then marked read.
 */
public class PlanDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult. There the parameter of the same name hides this field, which is
     * why it is referred to as PlanDetailActivity.requestCode.
     */
    public static int requestCode = 1001;
    public CalmeVikStore store;
    /**
     * Holds -1 when the launching intent has no plan_id. onNewIntent keeps the current value if
     * the new intent lacks the extra.
     */
    public long planId;
    /**
     * Set by refreshPlan. If the store returns null, the activity finishes instead of drawing.
     */
    public PlanProgress progress;
    public String fcmToken;
    public RecyclerView daysList;
    public DayAdapter dayAdapter;
    public TextView titleView, progressText, reminderText;
    public ProgressBar progressBar;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        this.store = new CalmeVikStore(this);
        this.planId = getIntent().getLongExtra("plan_id", -1);
        View root = findViewById(R.id.plan_detail_root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new PlanCallback(this, 1));
        this.titleView = (TextView) findViewById(R.id.plan_title);
        this.progressText = (TextView) findViewById(R.id.plan_progress_text);
        this.reminderText = (TextView) findViewById(R.id.plan_reminder_text);
        this.progressBar = (ProgressBar) findViewById(R.id.plan_progress);
        this.startButton = (Button) findViewById(R.id.plan_start);
        this.daysList = (RecyclerView) findViewById(R.id.plan_days);
        this.daysList.setLayoutManager(new LinearLayoutManager(this));
        // Length choice 0, back 1, reset 2, reminder 3 (PlanMenuListener).
        findViewById(R.id.plan_restart).setOnClickListener(new PlanMenuListener(this, 0));
        findViewById(R.id.plan_back).setOnClickListener(new PlanMenuListener(this, 1));
        findViewById(R.id.plan_reset).setOnClickListener(new PlanMenuListener(this, 2));
        findViewById(R.id.plan_reminder).setOnClickListener(new PlanMenuListener(this, 3));
        this.startButton.setOnClickListener(this);
        // The token is kept for the reminder requests to the server (PlanCallback default action).
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlanCallback(this, 1));
        // Called only after every view above is bound, because it writes to all of them. The first
        // draw does not wait for the token request started just before.
        refreshPlan();
        // Progress written anywhere (day and chapter ticks, a chapter read) refreshes this screen
        // (RepositoryObserver's plan kind).
        CalmeVikStore.planChanges.observe(this, new RepositoryObserver(this, 2));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reminder for another plan reuses this screen.
        setIntent(intent);
        // The current id is the fallback, so an intent without plan_id redraws the same plan.
        this.planId = intent.getLongExtra("plan_id", this.planId);
        refreshPlan();
    }

    /** A plan counts as started once it has been activated (PlanDialogListener action 4). */
    public final boolean isStarted() {
        // Mode 0 is Context.MODE_PRIVATE. The key is per plan: plan 7 reads "activated_once_7". A
        // plan that was never activated reads false.
        return getSharedPreferences("reading_plan_state", 0).getBoolean("activated_once_" + this.planId, false);
    }

    /** Reloads progress, the buttons, the reminder line and the days from the store. */
    public final void refreshPlan() {
        this.progress = this.store.getProgress(this.planId);
        // When the store has no progress for planId, the screen closes rather than showing empty
        // views. The return stops the code below from dereferencing null.
        if (this.progress == null) {
            finish();
            return;
        }
        PlanProgress planProgress = this.progress;
        int percent = planProgress.percentComplete();
        this.titleView.setText(planProgress.title);
        // For example, percent 40 with 12 of 30 days shows "40% complete • 12 of 30 days". The
        // percentage comes from PlanProgress, not from these two counts.
        this.progressText.setText(percent + "% complete \u2022 " + planProgress.completedDays + " of " + planProgress.totalDays + " days");
        this.progressBar.setProgress(percent);
        boolean started = isStarted();
        boolean paused = this.store.isPaused(this.planId);
        // Started is tested first, so a plan that was never activated shows "Start Plan" whatever
        // its pause flag says.
        if (!started) {
            this.startButton.setText("Start Plan");
        } else if (paused) {
            this.startButton.setText("Resume");
        } else {
            this.startButton.setText("Pause");
        }
        // The time is formatted by getReminderTimeText, which is always 24-hour even where the
        // picker shows 12-hour time.
        if (this.store.hasReminder(this.planId)) {
            this.reminderText.setText("Daily reminder at " + getReminderTimeText());
        } else {
            this.reminderText.setText("No reminder set");
        }
        // The list keeps its scroll position across the rebuild.
        Parcelable state = this.daysList.getLayoutManager().onSaveInstanceState();
        this.dayAdapter = new DayAdapter(this, this.store.getDays(this.planId), new PlanCallback(this, 0), new PlanCallback(this, 1));
        // Days cannot be ticked before the plan is started or while it is paused.
        this.dayAdapter.locked = !started || paused;
        this.daysList.setAdapter(this.dayAdapter);
        // The saved state is null when the layout manager has nothing to save. In that case the
        // restore is skipped and the list starts at the top.
        if (state != null) {
            this.daysList.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    /** Rebuilds the plan with a new length (PlanMenuListener's length choice) and clears its progress. */
    public final void restartWithDays(int days) {
        // The store does the rebuild. The refresh afterwards picks up the new totalDays and day
        // list; days 90 shows "Plan restarted with 90 days".
        this.store.restartPlan(this.planId, days);
        Toast.makeText(this, "Plan restarted with " + days + " days", Toast.LENGTH_SHORT).show();
        refreshPlan();
    }

    /** Opens the time picker at the current reminder time; ReminderTimeListener saves the choice. */
    public final void showReminderPicker() {
        // Opens at the stored hour and minute and follows the device's 12/24-hour setting. Nothing
        // is saved here.
        new TimePickerDialog(this, new ReminderTimeListener(this), this.store.getReminderHour(this.planId),
                this.store.getReminderMinute(this.planId), DateFormat.is24HourFormat(this)).show();
    }

    public final String getReminderTimeText() {
        // Gives zero-padded 24-hour text: hour 7 and minute 5 give "07:05". The default locale
        // decides the digits.
        return String.format(Locale.getDefault(), "%02d:%02d", this.store.getReminderHour(this.planId), this.store.getReminderMinute(this.planId));
    }

    /** The start button: start a new plan, resume a paused one or pause a running one. */
    @Override
    public final void onClick(View view) {
        // The three branches mirror refreshPlan's button labels, so each dialog matches the text
        // shown. Only the positive button acts, through its PlanDialogListener kind; Cancel just
        // closes the dialog.
        if (!isStarted()) {
            new AlertDialog.Builder(this).setTitle("Start Plan").setMessage("Start reading this plan today?").setPositiveButton("Start", new PlanDialogListener(this, 4)).setNegativeButton("Cancel", null).show();
        } else if (this.store.isPaused(this.planId)) {
            new AlertDialog.Builder(this).setTitle("Resume Plan").setMessage("Resume this plan?").setPositiveButton("Resume", new PlanDialogListener(this, 1)).setNegativeButton("Cancel", null).show();
        } else {
            new AlertDialog.Builder(this).setTitle("Pause Plan").setMessage("Pause this plan? Days cannot be ticked while it is paused.").setPositiveButton("Pause", new PlanDialogListener(this, 2)).setNegativeButton("Cancel", null).show();
        }
    }

    /** A chapter read from a day comes back here and is marked read, unless the plan is paused. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three tests must pass. Another request code, a cancelled return or a missing intent
        // leaves progress unchanged.
        if (requestCode == PlanDetailActivity.requestCode && resultCode == RESULT_OK && data != null) {
            // A result without plan_id is credited to the plan on screen.
            long readPlanId = data.getLongExtra("plan_id", this.planId);
            String bookName = data.getStringExtra("bookName");
            int chapterNumber = data.getIntExtra("chapterNumber", 0);
            // The pause test uses the plan that came back, which may differ from the one shown. A
            // missing chapterNumber reaches the store as 0. No refreshPlan is called here; the
            // redraw comes through the planChanges observer.
            if (bookName != null && !this.store.isPaused(readPlanId)) {
                this.store.markChapterRead(readPlanId, bookName, chapterNumber);
            }
        }
    }
}
