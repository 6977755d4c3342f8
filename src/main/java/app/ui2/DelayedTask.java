/*
 * Defers one of two jobs to a later run: the first constructor makes it call
 * MainActivity.hideBottomNav with the stored values, and the second makes it one upload attempt
 * for a transport. The attempt purges old events through the store's guard, then uploads when a
 * connected network exists and otherwise runs a NoteUpdateTask under the guard. A SyncException
 * reschedules the transport with the next attempt number, and the completion Runnable runs in
 * every case.
 */
package app.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.newstyle.MainActivity;

import app.ui.NoteUpdateTask;
import guard.SyncException;
import guard.SyncGuard;
import storage.EventDatabase;
import storage.EventStore;
import transport.TransportContext;
import uploads.Uploader;
import uploads.WorkScheduler;

public final class DelayedTask implements Runnable {
    public final int kind; // 0 = A, 1 = B

    // Shared fields
    public final Object target;
    /**
     * Passed unchanged to hideBottomNav for kind 0; for kind 1 it is the current attempt number.
     */
    public final int retryCount;
    public final Object data;
    public final Object callback;

    // ===================== CONSTRUCTOR A =====================
    public DelayedTask(MainActivity target, int retryCount, ConstraintLayout data, RecyclerView callback) {
        this.kind = 0;
        this.target = target;
        this.retryCount = retryCount;
        this.data = data;
        this.callback = callback;
    }

    // ===================== CONSTRUCTOR B =====================
    public DelayedTask(Uploader target, TransportContext data, int retryCount, Runnable callback) {
        this.kind = 1;
        this.target = target;
        this.data = data;
        this.retryCount = retryCount;
        this.callback = callback;
    }

    // ===================== RUN =====================
    @Override
    public void run() {

        switch (kind) {

            // ---------- KIND 0 ----------
            case 0: {
                MainActivity activity = (MainActivity) target;

                ConstraintLayout bottomNav = (ConstraintLayout) data;
                RecyclerView list = (RecyclerView) callback;

                activity.hideBottomNav(retryCount, bottomNav, list);
                break;
            }

            // ---------- KIND 1 ----------
            case 1: {

                Uploader controller = (Uploader) target;
                TransportContext transportContext = (TransportContext) data;
                Runnable onComplete = (Runnable) callback;

                SyncGuard guard = controller.guard;

                try {
                    EventStore eventStore = controller.eventStore;

                    // A kind-6 adapter deletes events past the clean-up age, counting them as
                    // dropped, before this attempt.
                    CallbackAdapter cleanUp = new CallbackAdapter(eventStore, 6);

                    // The guard object is also the event database, so both guarded runs go through
                    // the same store.
                    EventDatabase eventDb = (EventDatabase) guard;
                    eventDb.runGuarded(cleanUp);

                    ConnectivityManager cm =
                            (ConnectivityManager) controller.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // No active network (null) counts as offline.
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                    if (isConnected) {
                        controller.upload(transportContext, retryCount);
                    } else {
                        // Offline attempts skip the upload and pass the same attempt number to
                        // NoteUpdateTask.
                        NoteUpdateTask noteUpdate = new NoteUpdateTask(retryCount, controller, transportContext);
                        EventDatabase guardedDb = (EventDatabase) guard;
                        guardedDb.runGuarded(noteUpdate);
                    }
                } catch (SyncException e) {
                    WorkScheduler scheduler = controller.scheduler;
                    // A failing attempt 2 is rescheduled as attempt 3; no limit is applied here.
                    int nextAttempt = retryCount + 1;
                    scheduler.schedule(transportContext, nextAttempt, false);
                } finally {
                    // Runs after success, after the offline path, after a SyncException, and also
                    // when another exception escapes.
                    onComplete.run();
                }
                break;
            }
        }
    }
}
