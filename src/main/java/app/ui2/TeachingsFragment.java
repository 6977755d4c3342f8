/*
 * Shows the Teachings list with its own toolbar search. onCreateView inflates the layout.
 * onViewCreated binds the views, attaches the toolbar's insets listener and search menu, and
 * starts the first load with a spinner. onResume reloads quietly after the first resume, so read
 * states stay current. Loads run through DiscipleshipLoadTask, which fills cachedJson once and
 * writes items, adapter and loaded back onto this fragment. onDestroyView cancels the latest task.
 */
package app.ui2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvitra.bibles.R;

import app.ui.SearchCloseListener;
import app.ui.SearchQueryListener;
import app.ui.SearchableListAdapter;

import app.listeners.SearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TeachingsFragment extends Fragment {
    /**
     * The task fills this on the first load and reuses it afterwards. It lives on the fragment
     * instance, so it survives a new view.
     */
    public JSONArray cachedJson;

    /**
     * The most recent load, cancelled in onDestroyView().
     */
    public DiscipleshipLoadTask loadTask;
    /**
     * Reset before each load. The task's onPostExecute clears it and stores its result here on the
     * first load.
     */
    public List items;
    public SearchableListAdapter adapter;
    public TextView headerText;
    public SearchView searchView;

    /**
     * The load task checks this to choose between building the adapter (false) and replacing its
     * items (true).
     */
    public boolean loaded = false;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView titleView;
    public Toolbar toolbar;

    // Skips the reload on the first resume, since the view setup already loads
    public boolean firstLoad = true;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_teachings, menu);
        MenuItem findItem = menu.findItem(R.id.action_search_teachings);
        this.searchView = (SearchView) findItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search Teachings");
        searchView.setOnSearchClickListener(new SearchClickListener(this, 11));
        searchView.setOnCloseListener(new SearchCloseListener(this, 4));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 10));
    }

    @Override
    public final void onDestroyView() {
        // Only the latest task is cancelled. Any failure during the cancel is ignored, so the view
        // teardown still runs.
        try {
            AsyncTask asyncTask = this.loadTask;
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
        } catch (Exception unused) {
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Each later resume reloads without showing the spinner.
            if (!firstLoad) {
                loadTeachings(false);
            }
            firstLoad = false;
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.toolbar = (Toolbar) view.findViewById(R.id.teachings_toolbar);
        ImageView backArrow = (ImageView) view.findViewById(R.id.back_arrow);
        this.headerText = (TextView) view.findViewById(R.id.toolbar_title);
        Toolbar toolbar = this.toolbar;
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new CallbackAdapter(this, 2));
        this.recyclerView = (RecyclerView) view.findViewById(R.id.teachings_recycler);
        this.titleView = (TextView) view.findViewById(R.id.teachings_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.teachings_progress);
        // The tab's own toolbar carries its search menu.
        onCreateOptionsMenu(toolbar.getMenu(), requireActivity().getMenuInflater());
        this.items = new ArrayList();
        // The first load shows the spinner. This runs after every view is bound, because the
        // task's callbacks use progressBar, recyclerView and titleView.
        loadTeachings(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_teachings, viewGroup, false);
    }

    /**
     * Each call replaces items and starts a new task without cancelling the previous one.
     * Overlapping loads can happen, and the one that finishes last sets the list. showProgress is
     * unboxed, so it must not be null.
     */
    public final void loadTeachings(Boolean showProgress) {
        this.items = new ArrayList();
        // requireContext throws when the fragment is not attached, so this must run while it is
        // added.
        this.loadTask = new DiscipleshipLoadTask(this, this.requireContext(), showProgress);
        DiscipleshipLoadTask loadTask = this.loadTask;
        String[] args = new String[1];
        args[0] = "language";
        loadTask.execute(args);
    }
}
