/*
 * Two-step start-up for BookMarkList. Mode 0 starts ad SDK setup with ClassInitCallback kind 1 and
 * posts itself as mode 1 to the UI thread. Mode 1 starts BibleAsyncTask kind 1 there.
 */
package app.ui;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.BookMarkList;

/**
 * BookMarkStartupRunnable - Handles startup tasks and initialization for BookMarkList.
 *
 * Responsibilities:
 * • Initialize Google Mobile Ads
 * • Execute background startup tasks
 */
public final class BookMarkStartupRunnable implements Runnable {



    /**
     * Fields
     */
    public final BookMarkList activity;
    public final int mode;

    /**
     * Constructor
     */
    public BookMarkStartupRunnable(BookMarkList activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        BookMarkList activity = BookMarkStartupRunnable.this.activity;
        // Any mode but 0 takes the default branch.
        switch (mode) {
            case 0:
                // Mode 1 is posted at once and does not wait for initialization to finish.
                MobileAds.initialize(activity, new ClassInitCallback(1));
                // Continue on the UI thread with mode 1
                activity.runOnUiThread(new BookMarkStartupRunnable(activity, 1));
                return;
            default:
                String[] lang = {"language"};
                // When reached through the repost from mode 0, this runs on the UI thread, where
                // AsyncTask.execute must be called. The task gets the single argument "language".
                new BibleAsyncTask(activity, 1).execute(lang);
                return;
        }
    }
}
