/*
 * RecyclerView row holder with a single text view, which stays null until its creator assigns
 * label.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleTextHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public SimpleTextHolder(View view) {
        super(view);
    }
}
