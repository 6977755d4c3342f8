package app.ui;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Holds the template view for a native ad row.
 */
public final class NativeAdHolder extends B0.o0_2 {
    public final TemplateView templateView;

    public NativeAdHolder(View itemView) {
        super(itemView);
        // Looked up once when the holder is created.
        templateView = itemView.findViewById(2131231390);
    }
}
