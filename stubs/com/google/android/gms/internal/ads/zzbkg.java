// Stand-in for an internal of Google Mobile Ads SDK (media-view scale type callback), used by
// MultiCallback; only the members it calls.
package com.google.android.gms.internal.ads;

import android.widget.ImageView;

public interface zzbkg {
    void zza(ImageView.ScaleType scaleType);
}
