package app.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View holder for one colour swatch. Its row is assigned in ColorPickerAdapter.h after
 * construction.
 */
public final class ColorViewHolder extends B0.o0_2 {
    public ColorViewHolder(View view) {
        super(view);
    }

    public ConstraintLayout row;
}
