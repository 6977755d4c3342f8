/*
 * Holds one plan's day counts, with negative inputs clamped to zero and a derived finished flag
 * and percentage.
 */
package calmevik;

public final class PlanProgress {
    public final int completedDays;
    public boolean finished;
    public final String title;
    public final long planId;
    public final int totalDays;

    public PlanProgress(int totalDays, int completedDays, long planId, String title) {
        this.planId = planId;
        this.title = title;
        this.totalDays = Math.max(0, totalDays);
        this.completedDays = Math.max(0, completedDays);
        // A plan with zero days is never finished, even though 0 >= 0.
        this.finished = this.completedDays >= this.totalDays && this.totalDays > 0;
    }

    public final int percentComplete() {
        if (this.totalDays <= 0) {
            return 0;
        }
        // For example, 7 of 30 days gives 700/30 = 23.3, which becomes 23. A count of 40 of 30 is
        // capped at 100.
        return Math.min(100, Math.max(0, (int) ((this.completedDays * 100.0f) / this.totalDays)));
    }
}
