/*
 * Handles the four buttons of the search progress dialog that SearchTask builds. Each instance is
 * bound to one button by mode. Modes 0 and 1 drop the results and close the dialog, and 1 also
 * opens the word search dialog. Mode 2 shows the results list on the home screen. Any other mode
 * stops the running search.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvitra.bibles.R;

import app.data.BibleRepository;
import app.ui.ClickListener;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import java.util.List;
import java.util.Objects;

public final class SearchDialogClickListener implements View.OnClickListener {
    public final SearchTask task;

    /**
     * The mode mapping is fixed in SearchTask.onPreExecute: 0 close, 1 change version, 2 show
     * results, 3 stop.
     */
    public SearchDialogClickListener(SearchTask searchTask, int mode) {
        this.mode = mode;
        this.task = searchTask;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SearchTask searchTask = task;
        switch (mode) {
            case 0:
                searchTask.fragment.verses.clear();
                searchTask.fragment.dialog.dismiss();
                return;
            case 1:
                searchTask.fragment.verses.clear();
                // Drops the results and opens the word search dialog before closing this one.
                searchTask.fragment.showWordSearchDialog();
                searchTask.fragment.dialog.dismiss();
                return;
            case 2:
                HomeFragment homeFragment = searchTask.fragment;
                Toast.makeText(homeFragment.requireContext(), "showing results", Toast.LENGTH_SHORT).show();
                List results = homeFragment.verses;
                String query = searchTask.query;
                // The results pane is shown and the main scroll content is hidden but keeps its
                // space, so closing the results can restore it without a new layout.
                homeFragment.contentLayout.setVisibility(View.VISIBLE);
                homeFragment.contentScroll.setVisibility(View.INVISIBLE);
                RecyclerView recyclerView = (RecyclerView) homeFragment.rootView.findViewById(R.id.search_results_recycler);
                ImageView closeIcon = (ImageView) homeFragment.rootView.findViewById(R.id.notificationCoverImg);
                ImageView backIcon = (ImageView) homeFragment.rootView.findViewById(R.id.search_back);
                ImageView copyIcon = (ImageView) homeFragment.rootView.findViewById(R.id.search_copy);
                ((TextView) homeFragment.rootView.findViewById(R.id.search_results_title)).setText(homeFragment.resultCount + " Search results for " + query);
                backIcon.setOnClickListener(new HideResultsClickListener(homeFragment, 0));
                closeIcon.setOnClickListener(new HideResultsClickListener(homeFragment, 1));
                // The copy action gets the same list the adapter shows.
                copyIcon.setOnClickListener(new ClickListener(4, homeFragment, results));
                VerseAdapter verseAdapter = new VerseAdapter(homeFragment, homeFragment.requireContext(), results, query);
                homeFragment.requireContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(homeFragment.requireContext()));
                recyclerView.setAdapter(verseAdapter);
                FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
                fastScroller.useMd2Style();
                Drawable drawable = ContextCompat.getDrawable(homeFragment.requireContext(), R.drawable.fastscroll_thumb);
                Objects.requireNonNull(drawable);
                fastScroller.setThumbDrawable(drawable);
                fastScroller.build();
                // The dialog is dismissed only after the results view is fully wired.
                homeFragment.dialog.dismiss();
                return;
            default:
                // cancel(true) makes AsyncTask deliver onCancelled instead of onPostExecute.
                // Raising the shared flag ends the row loop in doInBackground at its next check,
                // even if the cursor read ignores the interrupt.
                searchTask.self.cancel(true);
                BibleRepository.initialized = true;
                return;
        }
    }
}
