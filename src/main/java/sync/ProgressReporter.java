/*
 * Starts a new thread that runs a PlanReminderPoster with the given plan figures, token and
 * timezone.
 */
package sync;

import calmevik.PlanReminderPoster;

/**
 * Reports a plan's progress and reminder state to the app's server once the push token is known
 * (PlanCallback action 0, after a reminder time is picked). The request runs on its own thread.
 */
public final class ProgressReporter {

    public static void report(int enabled, int streak, int bestStreak, int totalDays, int completedDays, int finished, long planId, String token, String timezone) {
        // The argument order changes here: the poster takes timezone before token, the reverse of
        // report's parameters.
        new Thread(new PlanReminderPoster(enabled, streak, bestStreak, totalDays, completedDays, finished, planId, timezone, token)).start();
    }
}
