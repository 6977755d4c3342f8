/*
 * Exercises the plan detail screen for plan 4 against the real store. It covers starting and
 * pausing through confirm dialogs, ticking days only in order, ticking a single chapter,
 * resetting, and restarting at another length, including a validated custom length. It also covers
 * setting and clearing a daily reminder, and the rule that paused or finished plans get none. The
 * static helpers open, row and confirm are shared with the other plan tests and are called right
 * after the click that changed a list or raised a dialog. The reminder test starts a local HTTP
 * server to capture what the screen posts.
 */
package com.dalvitra.bibles.calmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import calmevik.CalmeVikStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    /**
     * Builds and fully sets up the detail screen, passing the plan id as the long extra plan_id.
     */
    public static PlanDetailActivity open(long planId) {
        return Robolectric.buildActivity(PlanDetailActivity.class, new Intent().putExtra("plan_id", planId)).setup().get();
    }

    /**
     * RecyclerView binds holders only after measure and layout, so this first drains pending
     * main-looper work. It then lays the list out in a fixed 1000 by 3000 pixel box and reads the
     * holder. A position that does not fit in that box has no holder, so
     * findViewHolderForAdapterPosition returns null and .itemView throws.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the given button of the most recent AlertDialog, then idles the main looper so work
     * posted by the click has run before the caller checks the screen.
     */
    public static void confirm(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailStartsTicksDaysInOrderPausesResetsAndRestarts() {
        PlanDetailActivity plan = open(4);
        assertEquals("Psalms in 30 Days", plan.titleView.getText().toString());
        assertEquals("Start Plan", plan.startButton.getText().toString());
        plan.startButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pause", plan.startButton.getText().toString());

        View day1 = row(plan.daysList, 0);
        assertEquals("Day 1", ((TextView) day1.findViewById(R.id.dayLabel)).getText().toString());
        assertEquals("Psalms 1-5", ((TextView) day1.findViewById(R.id.dayTitle)).getText().toString());
        // Day 2 cannot be ticked before day 1; the only visible sign of the refusal is the toast.
        row(plan.daysList, 1).findViewById(R.id.dayCheckBox).performClick();
        assertEquals("Please finish previous days first", ShadowToast.getTextOfLatestToast());
        day1.findViewById(R.id.dayCheckBox).performClick();
        // One of 30 days done: 1/30 is about 3.3%, shown as 3%.
        assertEquals("3% complete \u2022 1 of 30 days", plan.progressText.getText().toString());

        // Day 2's chapters: tick one.
        row(plan.daysList, 1).performClick();
        RecyclerView chapters = row(plan.daysList, 1).findViewById(R.id.chaptersList);
        View chapter = row(chapters, 0);
        assertEquals("Psalms 6", ((TextView) chapter.findViewById(R.id.chapterTitle)).getText().toString());
        chapter.findViewById(R.id.completedBox).performClick();
        // The chapter tick is checked in the store, not the view: the first chapter of plan 4's
        // second day must have completed set to 1.
        assertEquals(1, (int) (Integer) ((java.util.Map) plan.store.getChaptersForDay(plan.store.getDays(4).get(1).dayId).get(0)).get("completed"));

        // The same button now pauses the plan; after confirming, it reads Resume and the day
        // adapter is locked.
        plan.startButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Resume", plan.startButton.getText().toString());
        assertTrue(plan.dayAdapter.locked);

        // Reset asks first; after confirming, progress returns to 0 days while the plan length
        // stays 30.
        plan.findViewById(R.id.plan_reset).performClick();
        assertEquals("Reset all progress?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0% complete \u2022 0 of 30 days", plan.progressText.getText().toString());

        plan.findViewById(R.id.plan_restart).performClick();
        // The second restart choice restarts the plan at 180 days, and the day list is rebuilt to
        // 180 rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Plan restarted with 180 days", ShadowToast.getTextOfLatestToast());
        assertEquals(180, plan.daysList.getAdapter().getItemCount());
    }

    @Test
    public void customLengthMustBeAWholePositiveNumber() {
        PlanDetailActivity plan = open(4);
        plan.findViewById(R.id.plan_restart).performClick();
        // The fourth restart choice opens a custom-length dialog, fetched with
        // ShadowDialog.getLatestDialog so its input, OK button and error views can be found.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        android.app.Dialog custom = ShadowDialog.getLatestDialog();
        EditText days = custom.findViewById(R.id.inputDays);
        // Empty, zero, negative and decimal input must each show the error and leave the plan at
        // 30 days; the same dialog stays open between tries.
        for (String bad : new String[]{"", "0", "-3", "2.5"}) {
            days.setText(bad);
            custom.findViewById(R.id.okBtn).performClick();
            assertEquals(View.VISIBLE, custom.findViewById(R.id.error).getVisibility());
            assertEquals(30, plan.daysList.getAdapter().getItemCount());
        }
        // A whole positive number is accepted: the dialog closes and progress starts again at 0 of
        // 45.
        days.setText("45");
        custom.findViewById(R.id.okBtn).performClick();
        assertFalse(custom.isShowing());
        assertEquals("0% complete \u2022 0 of 45 days", plan.progressText.getText().toString());
    }

    @Test
    public void reminderIsArmedPostedReportedToTheServerAndDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notification permission is granted up front so posting the reminder notification is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LinkedBlockingQueue<JSONObject> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port. That port is then written as base_url in
        // server_prefs so the screen's reminder requests reach this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request body to /plan_reminder is parsed as JSON and queued for the test thread;
        // the reply is 200 with no body, which is what the -1 length means.
        server.createContext("/plan_reminder", exchange -> {
            try {
                posts.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        app.getSharedPreferences("server_prefs", 0).edit().putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        try {
            PlanDetailActivity plan = open(4);
            plan.findViewById(R.id.plan_reminder).performClick();
            // Before the plan is started, the reminder button only shows a message and sets
            // nothing.
            assertEquals("Start the plan before enabling reminders.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            plan.startButton.performClick();
            confirm(DialogInterface.BUTTON_POSITIVE);
            // One day is ticked first so the posted report has completed_days 1 and streak 1.
            row(plan.daysList, 0).findViewById(R.id.dayCheckBox).performClick();
            plan.findViewById(R.id.plan_reminder).performClick();
            // Once the plan is started, the reminder button opens a time picker; 8 and 30
            // confirmed are shown as 08:30.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(8, 30);
            confirm(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Daily reminder at 08:30", plan.reminderText.getText().toString());
            // The post arrives on a server thread, so the queue is polled for up to 10 seconds; a
            // timeout returns null and the next line then fails.
            JSONObject sent = posts.poll(10, TimeUnit.SECONDS);
            assertEquals(4, sent.getInt("plan_id"));
            assertEquals(1, sent.getInt("enabled"));
            assertEquals(30, sent.getInt("total_days"));
            assertEquals(1, sent.getInt("completed_days"));
            assertEquals(1, sent.getInt("streak"));
            assertFalse(sent.getString("token").isEmpty());

            // Exactly one alarm must be scheduled. Firing its PendingIntent by hand and idling the
            // looper runs the receiver that posts the notification.
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            assertEquals(1, alarms.getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            // The notification fetched by this id must carry the plan title and the 3% progress,
            // and its tap intent must open this plan's detail screen.
            Notification shown = shadowOf(nm).getNotification(100004);
            assertEquals("\uD83C\uDF3F Psalms in 30 Days", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("Today\u2019s reading is ready \u2022 3% complete", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(PlanDetailActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(4L, tap.getLongExtra("plan_id", -1));
            // Still one alarm after it fired, so firing does not drop the daily alarm.
            assertEquals(1, alarms.getScheduledAlarms().size());

            // Disable: no alarm, the server is told.
            plan.findViewById(R.id.plan_reminder).performClick();
            // When a reminder exists, the button's dialog turns it off through its negative
            // button.
            confirm(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("No reminder set", plan.reminderText.getText().toString());
            assertEquals(0, alarms.getScheduledAlarms().size());
            assertEquals(0, posts.poll(10, TimeUnit.SECONDS).getInt("enabled"));
        } finally {
            // Stopped in finally so the server and its port do not outlive the test when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noReminderForAPausedOrFinishedPlan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CalmeVikStore store = new CalmeVikStore(app);
        // Reminders for plans 4 and 5 are written straight into the table, enabled at 7:00,
        // without going through the screen.
        store.getWritableDatabase().execSQL("INSERT INTO plan_reminders (plan_id, hour, minute, enabled, timezone) VALUES (4, 7, 0, 1, ''), (5, 7, 0, 1, '')");
        // Plan 5 is set not paused but with completed_days equal to total_days, so it counts as
        // finished; plan 4 is not started here.
        store.setPaused(5, false);
        store.getWritableDatabase().execSQL("UPDATE plans SET completed_days = total_days WHERE id = 5");
        // Rescheduling must arm no alarm for either plan, and calling the receiver directly for
        // each id must post no notification.
        reminders.ReminderScheduler.reschedule(app);
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        for (long id : new long[]{4, 5}) {
            new com.dalvitra.bibles.receivers.PlanReminderReceiverLocal().onReceive(app, new Intent().putExtra("plan_id", id));
        }
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
