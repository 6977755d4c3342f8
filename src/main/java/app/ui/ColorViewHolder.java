package app.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for one colour swatch. Its row is assigned in ColorPickerAdapter.onCreateViewHolder after
 * construction.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public ColorViewHolder(View view) {
        super(view);
    }

    public ConstraintLayout row;
}
