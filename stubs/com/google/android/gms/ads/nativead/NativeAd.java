// Stand-in for the Google Mobile Ads SDK's NativeAd: the stand-in never loads one (nothing serves native ads); the type exists for views that take one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();
}
