/*
 * Holds a row whose nested RecyclerView is set up once per holder as a three-column grid with 8 dp
 * spacing.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvitra.bibles.R;

import app.ui.ContentAdapter;

public final class GridItemHolder extends RecyclerView.ViewHolder {

    public final ContentAdapter adapter;
    public final RecyclerView recyclerView;

    public GridItemHolder(ContentAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        recyclerView = itemView.findViewById(R.id.grid_recycler);
        itemView.getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Turned off so the inner grid scrolls together with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // 8 dp converted to pixels and truncated: a density of 2.75 gives 22.
        int spacing = (int) (8 * itemView.getResources().getDisplayMetrics().density);
        // Prevents stacking a second spacing decoration on a list that already has one.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                    new GridSpacingDecoration(spacing,0)
            );
        }

    }

}
