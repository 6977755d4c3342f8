/*
 * Filters the book list as the user types: each text change stores the query on
 * BookSelectFragment, rebuilds filteredItems from allItems and redraws the list through the
 * fragment's ContentAdapter.
 */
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

    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String query = charSequence.toString();
        BookSelectFragment bookSelectFragment = this.fragment;
        bookSelectFragment.searchQuery = query;
        bookSelectFragment.filteredItems.clear();
        // An empty query restores every book.
        if (query.isEmpty()) {
            bookSelectFragment.filteredItems.addAll(bookSelectFragment.allItems);
        } else {
            // Both sides are lower-cased, so "gen" matches "Genesis"; a match is any substring,
            // not just a prefix.
            String lowerQuery = query.toLowerCase();
            // allItems must hold Strings, since the loop casts each element.
            for (String book : (List<String>) bookSelectFragment.allItems) {
                if (book.toLowerCase().contains(lowerQuery)) {
                    bookSelectFragment.filteredItems.add(book);
                }
            }
        }
        ContentAdapter adapter = bookSelectFragment.adapter;
        adapter.extra = query;
        adapter.notifyDataSetChanged();
    }
}
