// Stand-in for the Google native-ads template library's TemplateView: a frame wrapping a NativeAdView; it shows no ad content.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
    private NativeAdView nativeAdView;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        nativeAdView = new NativeAdView(context);
        addView(nativeAdView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        if (styles != null && styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * The inner NativeAdView has no asset views, so nothing is filled in; the library's
     * TemplateView writes the ad's headline, body and other assets into its inflated layout.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        nativeAdView.setNativeAd(nativeAd);
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
