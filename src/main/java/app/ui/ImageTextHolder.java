/*
 * RecyclerView row holder with two text views and an image. Its fields start as null until the
 * code that creates it fills them in.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public ImageTextHolder(View view) {
        super(view);
    }
}
