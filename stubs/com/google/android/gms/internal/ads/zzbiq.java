// Stand-in for an internal of the Google Mobile Ads SDK (a flag holder), used by BibleAsyncTask.
package com.google.android.gms.internal.ads;

public final class zzbiq {
    public static final zzbiq zzd = new zzbiq();

    public Object zze() {
        return "";
    }
}
