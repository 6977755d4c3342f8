/*
 * Ends a reading session by adding the time since the stored start to a running total, both kept
 * in shared preferences.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reading time. The reader stores "start_time" in the "reading_session" preferences when it is
 * resumed; end adds the time since then to "total_time" (milliseconds) and clears the start, so a
 * second end without a new start adds nothing.
 */
public final class ReadingSession {
    private ReadingSession() {
    }

    public static void end(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("reading_session", Context.MODE_PRIVATE);
        long start = prefs.getLong("start_time", 0L);
        // getLong returns 0 for a missing key, so a missing or non-positive start returns here
        // without writing anything.
        if (start <= 0L) return;
        long elapsed = System.currentTimeMillis() - start;
        // Math.max stops a clock set backwards from lowering the total; start 1000 and now 900
        // give elapsed -100, which adds 0.
        prefs.edit()
                .putLong("total_time", prefs.getLong("total_time", 0L) + Math.max(elapsed, 0L))
                .remove("start_time")
                .apply();
    }
}
