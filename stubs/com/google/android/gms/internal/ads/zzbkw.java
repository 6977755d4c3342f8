// Stand-in: internal of Google Mobile Ads SDK (native ad view delegate) named by a merged class; called members only.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface zzbkw {
    void zzdB(Object wrappedScaleType) throws RemoteException;
}
