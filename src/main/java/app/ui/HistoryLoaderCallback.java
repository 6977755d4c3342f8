/*
 * Once the ad SDK reports that initialization is complete, starts BibleAsyncTask in mode 8 for the
 * VerseHistory screen. The task therefore waits for initialization, and the initialization status
 * is not checked.
 */
package app.ui;

import com.dalvitra.bibles.VerseHistory;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class HistoryLoaderCallback implements OnInitializationCompleteListener {

    public final VerseHistory history;

    public HistoryLoaderCallback(VerseHistory VerseHistory) {
        this.history = VerseHistory;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        new BibleAsyncTask(this.history, 8).execute(new Void[0]);
    }
}
