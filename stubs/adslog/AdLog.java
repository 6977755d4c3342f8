// Stand-in: internal of Google Mobile Ads SDK (zzm logging) named by a merged class; called members only.
package adslog;

import android.util.Log;

public final class AdLog {
    public static void log(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
