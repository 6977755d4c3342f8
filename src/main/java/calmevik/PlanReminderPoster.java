/*
 * Carries a snapshot of one plan's reminder and progress values, captured in the constructor, and
 * forwards them in a single call to PlanSyncHelper.postPlanReminder when run.
 */
package calmevik;

import com.google.firebase.FirebaseApp;

import plansync.PlanSyncHelper;

/**
 * Sends one plan's reminder state with the push token to the app's server, off the UI thread
 * (run it on its own Thread). enabled 0 or finished 1 stops the server's daily reminder pushes for
 * the plan, which is how a disabled reminder is withdrawn.
 */
public final class PlanReminderPoster implements Runnable {
    public final int enabled;
    public final int streak;
    public final int bestStreak;
    public final int totalDays;
    public final int completedDays;
    public final int finished;
    public final long planId;
    public final String timezone;
    public final String token;

    /**
     * The orders differ: the constructor takes timezone then token, while run hands token then
     * timezone to postPlanReminder.
     */
    public PlanReminderPoster(int enabled, int streak, int bestStreak, int totalDays, int completedDays, int finished, long planId, String timezone, String token) {
        this.enabled = enabled;
        this.streak = streak;
        this.bestStreak = bestStreak;
        this.totalDays = totalDays;
        this.completedDays = completedDays;
        this.finished = finished;
        this.planId = planId;
        this.timezone = timezone;
        this.token = token;
    }

    @Override
    public final void run() {
        // The server's base URL is a setting read through the application context.
        PlanSyncHelper.postPlanReminder(FirebaseApp.getInstance().getApplicationContext(), this.enabled, this.streak,
                this.bestStreak, this.totalDays, this.completedDays, this.finished, this.planId, this.token, this.timezone);
    }
}
