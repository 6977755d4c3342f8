// Stand-in for an internal of Firebase datatransport (AlarmManagerSchedulerBroadcastReceiver's class-init
// field), used by ModeRunnable.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
