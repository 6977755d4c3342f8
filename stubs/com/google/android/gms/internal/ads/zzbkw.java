// Stand-in for an internal of Google Mobile Ads SDK (native ad view delegate), used by NativeAdView and
// MultiCallback; only the members they call.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface zzbkw {
    void zzdB(Object wrappedScaleType) throws RemoteException;
}
