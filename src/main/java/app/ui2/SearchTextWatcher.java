package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.ContentAdapter;

import java.util.List;

public final class SearchTextWatcher implements TextWatcher {
    public final BookSelectFragment fragment;

    public SearchTextWatcher(BookSelectFragment bookSelectFragment) {
        this.fragment = bookSelectFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Refilters the book list on every text change with a case-insensitive substring match; for
     * example, "gen" keeps "Genesis".
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String query = charSequence.toString();
        BookSelectFragment bookSelectFragment = this.fragment;
        bookSelectFragment.searchQuery = query;
        // Cleared first so repeated calls do not pile up duplicates. An empty query restores every
        // item.
        bookSelectFragment.filteredItems.clear();
        if (query.isEmpty()) {
            bookSelectFragment.filteredItems.addAll(bookSelectFragment.allItems);
        } else {
            String lowerCase = query.toLowerCase();
            // allItems must hold only Strings, or the loop throws ClassCastException.
            for (String str : (List<String>) bookSelectFragment.allItems) {
                if (str.toLowerCase().contains(lowerCase)) {
                    bookSelectFragment.filteredItems.add(str);
                }
            }
        }
        ContentAdapter verseAdapter = bookSelectFragment.adapter;
        // The adapter receives the query as well as the new list before it refreshes.
        verseAdapter.extra = query;
        verseAdapter.notifyDataSetChanged();
    }
}
