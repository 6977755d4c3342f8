/*
 * Callbacks for the plan detail screen, chosen by the action given at construction. As a Task
 * listener, action 0 uses a finished token request to report plan progress, streaks and reminder
 * state through ProgressReporter, and any other action stores the token on the activity. As an
 * insets listener, it pads the view by the system insets and sets status-bar icon contrast from
 * the saved day or night preference. syncChapterCompletion flips one chapter's stored completion
 * unless its plan is paused, then refreshes the plan.
 */
package calmevik;

import insets.Api26WindowInsets;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import androidx.core.view.OnApplyWindowInsetsListener;
import insets.WindowInsetsControllerApi30;

import androidx.core.graphics.Insets;
import systembars.SystemBarsController;
import insets.SoftwareKeyboardController;
import sync.ProgressReporter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

public final class PlanCallback implements OnCompleteListener, OnApplyWindowInsetsListener {
    /**
     * Used only by onComplete; onApplyWindowInsets and syncChapterCompletion ignore it.
     */
    public final int action;
    public final PlanDetailActivity activity;

    public PlanCallback(PlanDetailActivity planDetailActivity, int action) {
        this.action = action;
        this.activity = planDetailActivity;
    }

    @Override
    public void onComplete(Task task) {
        int action = this.action;
        PlanDetailActivity planDetailActivity = this.activity;
        switch (action) {
            case 0:
                if (task.isSuccessful()) {
                    // Total and completed days are read fresh from the store here.
                    PlanProgress planProgress = planDetailActivity.store.getProgress(planDetailActivity.planId);
                    String token = (String) task.getResult();
                    long planId = planDetailActivity.planId;
                    boolean hasReminder = planDetailActivity.store.hasReminder(planId);
                    int streak = planDetailActivity.store.getStreak(planId);
                    int bestStreak = planDetailActivity.store.getBestStreak(planId);
                    String timezone = planDetailActivity.store.getTimezone(planId);
                    int totalDays = planProgress.totalDays;
                    int completedDays = planProgress.completedDays;
                    // The finished flag comes from the activity's cached progress, not from
                    // planProgress above. For example, a cache of 30 of 30 days sends 1, and a
                    // null cache sends 0.
                    PlanProgress cachedProgress = planDetailActivity.progress;
                    ProgressReporter.report(hasReminder ? 1 : 0, streak, bestStreak, totalDays, completedDays, (cachedProgress != null && cachedProgress.completedDays >= cachedProgress.totalDays) ? 1 : 0, planId, token, timezone);
                }
                return;
            // A failed task leaves the previous fcmToken unchanged.
            default:
                if (task.isSuccessful()) {
                    planDetailActivity.fcmToken = (String) task.getResult();
                }
                return;
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        Insets systemInsets = insetsCompat.getInsets(135);
        // The insets become padding on this view, so its content stays clear of the system bars.
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        PlanDetailActivity planDetailActivity = this.activity;
        boolean isNight = planDetailActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = planDetailActivity.getWindow();
        View decorView = planDetailActivity.getWindow().getDecorView();
        SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        SystemBarsController systemBarsController;
        // The controller is chosen by API level: the platform insets controller from 30,
        // Api26WindowInsets from 26 to 29, and LegacyWindowInsets below that.
        if (sdkInt >= 30) {
            WindowInsetsControllerApi30 windowInsetsControllerApi30 = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
            systemBarsController = windowInsetsControllerApi30;
            windowInsetsControllerApi30.window = window;
        } else {
            systemBarsController = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
        }
        // Dark icons are requested in day mode and light icons at night.
        systemBarsController.setAppearanceLightStatusBars(!isNight);
        // Returning CONSUMED stops these insets from reaching child views, which would otherwise
        // pad them a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Toggles the chapter with the given id. A stored completed value of 1 becomes false, and any
     * other value becomes true.
     */
    public void syncChapterCompletion(long chapterId) {
        PlanDetailActivity planDetailActivity = this.activity;
        CalmeVikStore calmeVikStore = planDetailActivity.store;
        SQLiteDatabase writableDatabase = calmeVikStore.getWritableDatabase();
        Cursor planCursor = writableDatabase.rawQuery("SELECT plan_id FROM chapters WHERE id=?", new String[]{String.valueOf(chapterId)});
        // Each cursor is closed on every path, whether or not a row was found.
        if (planCursor.moveToFirst()) {
            long planId = planCursor.getLong(0);
            planCursor.close();
            // A paused plan keeps its chapter state unchanged, but the plan is still refreshed
            // below.
            if (!calmeVikStore.isPaused(planId)) {
                Cursor completedCursor = writableDatabase.rawQuery("SELECT completed FROM chapters WHERE id=?", new String[]{String.valueOf(chapterId)});
                if (completedCursor.moveToFirst()) {
                    int completed = completedCursor.getInt(0);
                    completedCursor.close();
                    calmeVikStore.setChapterCompleted(chapterId, completed != 1);
                } else {
                    completedCursor.close();
                }
            }
        } else {
            planCursor.close();
        }
        // Runs on every path, including an unknown chapter id.
        planDetailActivity.refreshPlan();
    }
}
