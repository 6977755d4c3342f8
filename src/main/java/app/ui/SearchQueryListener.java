/*
 * Forwards each change of SearchView text to the filter of the adapter on one screen. Kind 0 to 10
 * chooses the screen type, and any other value means BibleReading. Submitting a query does nothing
 * beyond returning false. The cases reach the filter in different ways: some read a stored filter
 * field, some call getFilter(), and kind 8 builds a fresh SearchFilter around the MainActivity
 * adapter on each change.
 */
package app.ui;

import android.widget.SearchView;

import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.DiscipleshipList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.downloader.MainActivity;
import com.dalvitra.bibles.calmevik.BibleReading;
import app.downloader.list.BibleListAdapter;
import app.ui2.BibleFragment;
import app.ui2.TeachingsFragment;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final Object target;
    public final int kind;

    public SearchQueryListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Every kind ends at the same return, so submission is left to the SearchView's default
        // handling.
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            default:
        }
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Cases 0 to 5 and 8 use the adapter without a null check, so those screens must have
        // created it before text can change. Cases 6, 7, 9, 10 and the default skip filtering
        // while the adapter is null.
        switch (kind) {
            case 0:
                ((BibleNames) target).namesAdapter.queryFilter.filter(query);
                break;
            case 1:
                ((SearchFilter) ((BookMarkList) target).bookmarksAdapter.filter).filter(query);
                break;
            case 2:
                ((BookViewer) target).verseAdapter.verseFilter.filter(query);
                break;
            case 3:
                ((SearchFilter) ((DiscipleshipList) target).adapter.getFilter()).filter(query);
                break;
            case 4:
                ((SearchFilter) ((Highlights) target).highlightsAdapter.filter).filter(query);
                break;
            case 5:
                ((NotesList) target).adapter.filter.filter(query);
                break;
            case 6:
                SearchableListAdapter adapter = ((ShortTopicalBible) target).topicsAdapter;
                if (adapter != null) {
                    ((SearchFilter) adapter.getFilter()).filter(query);
                }
                break;
            case 7:
                HistoryAdapter historyAdapter = ((VerseHistory) target).historyAdapter;
                if (historyAdapter != null) {
                    historyAdapter.getFilter().filter(query);
                }
                // Only kind 7 returns true, telling the SearchView the change was handled so it
                // skips its default suggestion display; every other kind returns false.
                return true;
            case 8:
                BibleListAdapter listAdapter = ((MainActivity) target).adapter;
                // No filter is kept for this adapter: a new SearchFilter with kind 8 is created on
                // every text change.
                new SearchFilter(listAdapter, 8).filter(query);
                break;
            case 9:
                VerseAdapter result = ((BibleFragment) target).verseAdapter;
                if (result != null) {
                    result.verseFilter.filter(query);
                }
                break;
            case 10:
                SearchableListAdapter teachingsAdapter = ((TeachingsFragment) target).adapter;
                if (teachingsAdapter != null) {
                    ((SearchFilter) teachingsAdapter.getFilter()).filter(query);
                }
                break;
            default:
                VerseAdapter readingAdapter = ((BibleReading) target).verseAdapter;
                if (readingAdapter != null) {
                    readingAdapter.verseFilter.filter(query);
                }
        }
        return false;
    }
}
