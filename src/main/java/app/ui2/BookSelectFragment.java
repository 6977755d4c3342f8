/*
 * Loads the book names on every view creation and shows them through a ContentAdapter built over
 * filteredItems. The fragment itself is handed to SearchTextWatcher so that typing can rework that
 * list. A chosen book is published through the static Selection and ReaderState fields, and then
 * the parent tab pager is advanced.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.newstyle.BibleSelectorTabContainerFragment;

import app.data.BibleRepository;
import app.state.Selection;
import app.ui.ContentAdapter;

import state.ReaderState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * First page of the Bible selector: the 66 books in canonical order with a filter field
 * (SearchTextWatcher). Tapping a book stores it in Selection, starting at chapter 1, and moves the
 * selector to the chapter page.
 */
public class BookSelectFragment extends Fragment {
    /** Every book name, in canonical order. */
    public List<String> allItems = new ArrayList<>();
    /** The names matching searchQuery; the adapter shows this list. */
    public List<String> filteredItems = new ArrayList<>();
    /**
     * Starts empty, so the first list shows every book; its value at view creation becomes the
     * adapter's extra.
     */
    public String searchQuery = "";
    public ContentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_select, container, false);
        // The fragment's lists outlive its view, so without clearing, a recreated view would list
        // every book twice.
        allItems.clear();
        try {
            // Each array entry is an object whose englishBook string is shown. On any read or JSON
            // failure the list keeps the names parsed before it, possibly none.
            JSONArray books = new JSONArray(new BibleRepository(requireContext(), 3).readBibleJson("all"));
            for (int i = 0; i < books.length(); i++) {
                allItems.add(books.getJSONObject(i).getString("englishBook"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filteredItems.clear();
        filteredItems.addAll(allItems);

        RecyclerView list = view.findViewById(R.id.book_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ContentAdapter(this, filteredItems);
        adapter.extra = searchQuery;
        list.setAdapter(adapter);

        EditText search = view.findViewById(R.id.book_search);
        search.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }

    /**
     * Called by the book list when a row is tapped.
     */
    public final void selectBook(String book) {
        Selection.book = book;
        // Chapter 1 is set so that a chapter picked for the previous book is never carried over.
        Selection.chapter = 1;
        ReaderState.bookName = book;
        Fragment parent = getParentFragment();
        // Outside the tab container the selection is still stored, but no page changes; page 1 is
        // the chapter page, reached with a scroll animation.
        if (parent instanceof BibleSelectorTabContainerFragment) {
            ViewPager2 pager = ((BibleSelectorTabContainerFragment) parent).viewPager;
            if (pager != null) {
                pager.setCurrentItem(1, true);
            }
        }
    }
}
