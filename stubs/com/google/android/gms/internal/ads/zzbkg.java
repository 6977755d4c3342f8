// Stand-in: internal of Google Mobile Ads SDK (media-view scale type callback) named by a merged class; called members only.
package com.google.android.gms.internal.ads;

import android.widget.ImageView;

public interface zzbkg {
    void zza(ImageView.ScaleType scaleType);
}
