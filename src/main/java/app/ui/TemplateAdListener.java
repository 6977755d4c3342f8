/*
 * Shows or hides a native template ad view as the ad SDK reports a load, a failed load or a close.
 */
package app.ui;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * All three values of kind behave the same way. The template hides on close or on a failed load and
 * shows on load.
 */
public final class TemplateAdListener extends com.google.android.gms.ads.AdListener {

    public final int kind;
    public final TemplateView templateView;

    public TemplateAdListener(TemplateView templateView, int kind) {
        super();
        this.kind = kind;
        this.templateView = templateView;
    }

    /**
     * Hides the template, then passes the event on to the base AdListener.
     */
    @Override
    public void onAdClosed() {
        switch (kind){
            case 0:
                templateView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            case 1:
                templateView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            default:
                templateView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
        }

    }

    /**
     * Hides the template so the failed ad takes no layout space; unlike the other two callbacks,
     * this one does not call the base method.
     */
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        switch (kind){
            case 0:
                this.templateView.setVisibility(View.GONE);
                break;
            case 1:
                this.templateView.setVisibility(View.GONE);
                break;
            default:
                this.templateView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Makes the template visible once an ad has arrived, then forwards to the base AdListener.
     */
    @Override
    public void onAdLoaded() {
        switch (kind){
            case 0:
                templateView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
            case 1:
                templateView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
            default:
                templateView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
                break;
        }

    }
}
