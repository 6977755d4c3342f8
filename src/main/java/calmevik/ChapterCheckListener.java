/*
 * Routes a checkbox tap on one chapter row to the day list's PlanCallback, reaching it through the
 * chapter adapter's expandMode. The chapter id is fixed when the listener is created for its row.
 */
package calmevik;

import android.view.View;

/**
 * Handles a tap on a chapter's checkbox under an expanded day: the chapter's completion is toggled
 * through the day list's PlanCallback, which skips a paused plan and refreshes the plan screen.
 */
public final class ChapterCheckListener implements View.OnClickListener {
    public final ChapterAdapter adapter;
    public final long chapterId;

    public ChapterCheckListener(ChapterAdapter chapterAdapter, long chapterId) {
        this.adapter = chapterAdapter;
        this.chapterId = chapterId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DayAdapter dayAdapter = this.adapter.expandMode.adapter;
        PlanCallback planCallback = dayAdapter.toggleCallback;
        // A day adapter without a toggleCallback ignores the tap.
        if (planCallback != null) {
            planCallback.syncChapterCompletion(this.chapterId);
        }
    }
}
