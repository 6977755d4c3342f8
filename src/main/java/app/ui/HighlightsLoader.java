/*
 * Mode tells the two hops of one load apart. Any mode other than 0 reloads directly, so running a
 * mode 1 instance off the main thread would skip the hand-over to the UI thread.
 */
package app.ui;

import com.dalvitra.bibles.Highlights;

/**
 * Started on a worker thread by Highlights.onCreate. Mode 0 hands over to the UI thread, where
 * mode 1 starts the highlights load in the saved sort order (BibleAsyncTask must be started
 * there).
 */
public final class HighlightsLoader implements Runnable {
    public final Highlights activity;
    public final int mode;

    public HighlightsLoader(Highlights activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.runOnUiThread(new HighlightsLoader(this.activity, 1));
                return;
            default:
                this.activity.reloadHighlights();
                return;
        }
    }
}
