package app.ui;

import android.view.View;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

public final class SimpleTextHolder extends ViewHolderBase {

    public TextView label;

    /**
     * The constructor leaves label unset; assign it before binding.
     */
    public SimpleTextHolder(View view) {
        super(view);
    }
}
