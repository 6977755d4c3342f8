// Stand-in: internal of Firebase datatransport (AlarmManagerSchedulerBroadcastReceiver's class-init field) named by a merged class
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
