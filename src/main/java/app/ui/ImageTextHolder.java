package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class ImageTextHolder extends ViewHolderBase {

    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    /**
     * The constructor leaves title, subtitle and icon unset.
     */
    public ImageTextHolder(View view) {
        super(view);
    }
}
