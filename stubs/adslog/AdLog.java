// Stand-in for an internal of Google Mobile Ads SDK (zzm logging), used by MultiCallback; only the members
// it calls.
package adslog;

import android.util.Log;

public final class AdLog {
    public static void log(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
