/*
 * Sets item offsets for three-column grids (modes 0 and 1), or for any other mode adds bottom
 * space under the last item only.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int mode;

    public GridSpacingDecoration(int spacing, int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(
            @NonNull Rect rect,
            @NonNull View view,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.State state
    ) {
        switch (mode){
            case 0:case 1: {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);

                int position;

                if (holder != null) {
                    position = holder.getAbsoluteAdapterPosition();
                } else {
                    position = -1;
                }
                // Java's remainder keeps the sign, so an unknown position (-1) gives column -1, a
                // left offset of spacing plus spacing/3, and a right offset of 0.
                int column = position % 3;


                // Splits the gaps so that neighbouring offsets add up to spacing: with spacing 24,
                // columns 0, 1 and 2 get left/right 24/8, 16/16 and 8/24, giving 24 at both edges
                // and between items.
                rect.left = spacing - column * spacing / 3;
                rect.right = (column + 1) * spacing / 3;

                // Only the first row (and position -1) gets top spacing; lower rows rely on the
                // bottom spacing of the row above.
                if (position < 3) {
                    rect.top = spacing;
                }

                rect.bottom = spacing;
                break;
            }

            default: {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);

                int position;

                if (holder != null) {
                    position = holder.getAbsoluteAdapterPosition();
                } else {
                    position = -1;
                }

                // Only the last item gets bottom spacing
                if (position != -1) {
                    // With 5 items, only position 4 gets bottom spacing.
                    if (position == (state.getItemCount() - 1)) {
                        rect.bottom = spacing;
                    }
                }
                break;
            }
        }
    }
}
