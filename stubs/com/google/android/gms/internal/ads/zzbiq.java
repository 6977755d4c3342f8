// Stand-in: internal of the Google Mobile Ads SDK (a flag holder) named by a merged class
package com.google.android.gms.internal.ads;

public final class zzbiq {
    public static final zzbiq zzd = new zzbiq();

    public Object zze() {
        return "";
    }
}
