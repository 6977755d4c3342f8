package app.ui;

import com.google.android.gms.ads.MobileAds;
import com.dalvitra.bibles.NotesList;

/**
 * Startup work for the notes screen.
 *
 * <ul>
 *   <li><b>Mode 0</b> - initializes the Google Mobile Ads SDK, then posts
 *       mode 1 to the UI thread.</li>
 *   <li><b>Mode 1</b> - starts a {@link BibleAsyncTask} with the "language" argument.</li>
 * </ul>
 */
public final class StartupTask implements Runnable {
    public final int mode;

    public final NotesList activity;

    public StartupTask(NotesList activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Any mode other than 0 behaves as mode 1.
     */
    @Override
    public void run() {
        NotesList activity = this.activity;
        switch (this.mode) {
            case 0: {
                MobileAds.initialize(activity, new ClassInitCallback(5));
                // The follow-up is posted to the UI thread, so the async task starts there after
                // the ads call returns, whichever thread ran mode 0.
                activity.runOnUiThread(new StartupTask(activity, 1));
                return;
            }
            default: {
                String[] params = {"language"};
                new BibleAsyncTask(activity, 5).execute(params);
                return;
            }
        }
    }
}
