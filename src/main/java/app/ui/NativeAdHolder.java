/*
 * Holds one RecyclerView row that shows a native ad template view, which is looked up once by id
 * when the holder is built.
 */
package app.ui;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

public final class NativeAdHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TemplateView templateView;

    public NativeAdHolder(View itemView) {
        super(itemView);
        templateView = itemView.findViewById(2131231390);
    }
}
