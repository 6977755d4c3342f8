/*
 * Runnable whose run switches on a mode fixed at construction; HighlightSaveListener submits it
 * with mode 0 after saving, and mode 0 leaves run without doing anything.
 */
package app.ui;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class ModeRunnable implements Runnable {
    public final int mode;

    public ModeRunnable(int mode) {
        this.mode = mode;
    }

    private final void noOp() {}

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                break;
            default: {
                int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }
        }
    }
}
