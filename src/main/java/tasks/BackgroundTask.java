/*
 * A Runnable whose kind selects the job, with target and data carrying its inputs. The
 * two-argument constructor passes null for data.
 */
package tasks;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import calmevik.CalmeVikStore;
import calmevik.PlanProgress;

import plansync.PlanSyncHelper;

/**
 * Work for a background thread. Kind 21 (the main screen, on every resume) starts the ads SDK off
 * the UI thread. Kind 15 (a new push token) sends every plan whose reminder is on to the server
 * with that token, so the plan's daily push reaches this device.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * The argument order differs from the three-argument constructor: target comes first here.
     */
    public BackgroundTask(Object target, int kind) {
        this(kind, target, null);
    }

    public BackgroundTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15: {
                // For kind 15, target must be a PlanSyncHelper whose owner is a Context, and data
                // must be the token String; other types throw ClassCastException.
                Context context = (Context) ((PlanSyncHelper) target).owner;
                String token = (String) data;
                CalmeVikStore store = new CalmeVikStore(context);
                for (long planId : store.getReminderPlanIds()) {
                    PlanProgress progress = store.getProgress(planId);
                    // Plans with no stored progress are skipped. The literal 1 is the enabled
                    // flag, since getReminderPlanIds supplies only the plans whose reminder is on.
                    if (progress != null) {
                        PlanSyncHelper.postPlanReminder(context, 1, store.getStreak(planId), store.getBestStreak(planId),
                                progress.totalDays, progress.completedDays, progress.finished ? 1 : 0, planId, token,
                                store.getTimezone(planId));
                    }
                }
                break;
            }
            // Every kind other than 15 lands here, so target must be a Context.
            default:
                MobileAds.initialize((Context) target);
                break;
        }
    }
}
