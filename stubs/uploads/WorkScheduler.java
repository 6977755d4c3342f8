// Stand-in: internal of Firebase datatransport (WorkScheduler) named by a merged class
package uploads;

import transport.ChapterRef;

public interface WorkScheduler {
    void schedule(ChapterRef chapterRef, int attemptNumber, boolean force);
}
