/*
 * Filters the contents of one of several list adapters by a text query. performFiltering runs on
 * the Filter's worker thread: it reads the adapter's full source list, stores the lowercased,
 * trimmed query (and for most kinds a search flag) on the adapter, and returns the matches.
 * publishResults runs on the UI thread. It empties the adapter's displayed list, refills it from
 * those results, notifies the adapter and, for some kinds, toggles an empty-state view. Both
 * methods switch on the same kind, so each publish case casts back exactly the shape its filtering
 * case built.
 */
package app.ui;

import android.view.View;
import android.widget.Filter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.downloader.list.BibleItem;
import app.downloader.list.BibleListAdapter;

import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.DiscipleshipPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One Filter serves several adapters. kind selects which class this adapter is cast to and which
 * fields are searched, so a mismatched kind throws ClassCastException.
 */
public final class SearchFilter extends Filter {
    /**
     * Final and set only by the constructor, so performFiltering and publishResults always agree
     * on the adapter shape.
     */
    public final int kind;
    /**
     * Held under the base type and cast to its concrete class again in every branch that touches
     * it.
     */
    public final RecyclerView.Adapter adapter;

    public SearchFilter(RecyclerView.Adapter adapter, int kind) {
        super();
        this.kind = kind;
        this.adapter = adapter;
    }

    /**
     * Every branch follows one pattern. A null or zero-length constraint copies the adapter's
     * whole source list. Otherwise the constraint is lowercased, trimmed and stored on the
     * adapter, and each source item whose chosen text, lowercased, contains it is kept in source
     * order. A constraint of only spaces is not empty, so it trims to the empty string, which
     * every text contains, and all items match.
     */
    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        switch (kind)
        {

            // BibleNamesAdapter: matches on BibleName.name, with filteredItems as the source list;
            // null entries in it are skipped.
            case 0: {
                ArrayList matches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((BibleNamesAdapter)this.adapter).query = constraint.toString().toLowerCase().trim();
                    Iterator iterator = ((BibleNamesAdapter)this.adapter).filteredItems.iterator();

                    while (iterator.hasNext()) {
                        BibleName item = (BibleName)iterator.next();
                        if (item != null && item.name.toLowerCase().contains(((BibleNamesAdapter)this.adapter).query)) {
                            matches.add(item);
                        }
                    }

                    // a null placeholder goes in at every tenth position
                    for(int position = 0; position < matches.size(); ++position) {
                        // Each insertion grows matches, so the loop bound rises as it runs.
                        // Tracing 20 matches: a null goes in at 0, giving 21 items; index 10 then
                        // holds the tenth match and a null goes before it, giving 22; index 20
                        // then gets one, giving 23. Nulls end up at 0, 10 and 20, each followed by
                        // up to nine matches. With no matches the loop never runs and the list
                        // stays empty.
                        if (position % 10 == 0) {
                            matches.add(position, (Object)null);
                        }
                    }

                    ((BibleNamesAdapter)this.adapter).filterActive = true;
                } else {
                    ((BibleNamesAdapter)this.adapter).filterActive = false;
                    // An empty query restores every source item as it stands, with no placeholders
                    // inserted.
                    matches.addAll(((BibleNamesAdapter)this.adapter).filteredItems);
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            // VerseAdapter: the only case whose result is a two-element array of lists, with the
            // main matches at index 0 and the secondary matches at index 1.
            case 1: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                // itemsCopy holds the unfiltered verses. secondaryMatches collects the matching
                // secondary verses of this pass and goes out with its results.
                source = ((VerseAdapter)this.adapter).itemsCopy;

                ArrayList secondaryMatches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((VerseAdapter)this.adapter).searchQuery = constraint.toString().toLowerCase().trim();
                    ((VerseAdapter)this.adapter).highlightSearch = true;

                    // Primary and secondary copies are paired by index, so when hasSecondary is
                    // set secondaryItemsCopy must hold at least as many entries as itemsCopy. The
                    // secondary verse is taken at the match's own index whatever its text; a query
                    // matching primary verses 2 and 7 yields those two plus secondary entries 2
                    // and 7.
                    for(int index = 0; index < source.size(); ++index) {
                        VerseItem verse = (VerseItem)source.get(index);
                        if (verse.text.toLowerCase().contains(((VerseAdapter)this.adapter).searchQuery)) {
                            matches.add(verse);
                            if (((VerseAdapter)this.adapter).hasSecondary) {
                                secondaryMatches.add((VerseItem)((VerseAdapter)this.adapter).secondaryItemsCopy.get(index));
                            }
                        }
                    }
                } else {
                    // Without a query both lists are copied whole and highlightSearch is cleared.
                    matches.addAll(source);
                    if (((VerseAdapter)this.adapter).hasSecondary) {
                        secondaryMatches.addAll(((VerseAdapter)this.adapter).secondaryItemsCopy);
                    }

                    ((VerseAdapter)this.adapter).highlightSearch = false;
                }

                FilterResults results = new FilterResults();
                // With hasSecondary false the second list stays empty.
                results.values = new ArrayList[]{matches, secondaryMatches};
                return results;
            }

            // VerseListAdapter holding bookmarks: only the verse_numbers text of each
            // BookMarksPojo is searched, and searchActive records whether a query is in force.
            case 2: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                source = ((VerseListAdapter)this.adapter).allItems;


                if (constraint != null && constraint.length() != 0) {
                    ((VerseListAdapter)this.adapter).searchText = constraint.toString().toLowerCase().trim();
                    Iterator iterator = source.iterator();

                    while(iterator.hasNext()) {
                        BookMarksPojo bookmark = (BookMarksPojo)iterator.next();
                        if (bookmark.getVerse_numbers().toLowerCase().contains(((VerseListAdapter)this.adapter).searchText)) {
                            matches.add(bookmark);
                        }
                    }

                    ((VerseListAdapter)this.adapter).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((VerseListAdapter)this.adapter).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            // SearchableListAdapter holding DiscipleshipPojo items, matched on the discipleship
            // name. filteredItems is the source here, the query is reset to an empty string when
            // the constraint is empty, and no active flag is set.
            case 3: {
                ArrayList matches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((SearchableListAdapter)this.adapter).query = constraint.toString().toLowerCase().trim();
                    String query = ((SearchableListAdapter)this.adapter).query;
                    Iterator iterator = ((SearchableListAdapter)this.adapter).filteredItems.iterator();

                    while(iterator.hasNext()) {
                        DiscipleshipPojo pojo = (DiscipleshipPojo) iterator.next();
                        if (pojo.getDiscipleship_name().toLowerCase().contains(query)) {
                            matches.add(pojo);
                        }
                    }
                } else {
                    matches.addAll(((SearchableListAdapter)this.adapter).filteredItems);
                    ((SearchableListAdapter)this.adapter).query = "";
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            // Same adapter class and fields as case 2, but with HighLightsPojo items. The searched
            // text is book name, space, chapter, colon, verse number, so a highlight in John
            // chapter 3 verse 16 becomes "john 3:16" and matches queries such as "3:16", "john 3"
            // or "hn 3:1".
            case 4: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                source = ((VerseListAdapter)this.adapter).allItems;


                if (constraint != null && constraint.length() != 0) {
                    ((VerseListAdapter)this.adapter).searchText = constraint.toString().toLowerCase().trim();
                    Iterator iterator = source.iterator();

                    while(iterator.hasNext()) {
                        HighLightsPojo highlight = (HighLightsPojo)iterator.next();
                        if ((highlight.getBookName() + " " + highlight.getChapter() + ":" + highlight.getVerseNumber())
                                .toLowerCase().contains(((VerseListAdapter)this.adapter).searchText)) {
                            matches.add(highlight);
                        }
                    }

                    ((VerseListAdapter)this.adapter).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((VerseListAdapter)this.adapter).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            // NotesAdapter: searches the note body only, with allNotes as the source.
            case 5: {
                ArrayList source;

                source = ((NotesAdapter)this.adapter).allNotes;
                ArrayList matches = new ArrayList();
                Iterator iterator;
                if (constraint != null && constraint.length() != 0) {
                    ((NotesAdapter)this.adapter).searchQuery = constraint.toString().toLowerCase().trim();
                    iterator = source.iterator();

                    while(iterator.hasNext()) {
                        NotesPojo note = (NotesPojo)iterator.next();
                        if (note.getNote().toLowerCase().contains(((NotesAdapter)this.adapter).searchQuery)) {
                            matches.add(note);
                        }
                    }

                    ((NotesAdapter)this.adapter).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((NotesAdapter)this.adapter).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
            // Same as case 3, but each item is a plain string matched directly; kind, not the
            // adapter, decides whether elements are cast to DiscipleshipPojo or String.
            case 6: {
                ArrayList matches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((SearchableListAdapter)this.adapter).query = constraint.toString().toLowerCase().trim();
                    String query = ((SearchableListAdapter)this.adapter).query;
                    Iterator iterator = ((SearchableListAdapter)this.adapter).filteredItems.iterator();

                    while(iterator.hasNext()) {
                        String text = (String)iterator.next();
                        if (text.toLowerCase().contains(query)) {
                            matches.add(text);
                        }
                    }
                } else {
                    matches.addAll(((SearchableListAdapter)this.adapter).filteredItems);
                    ((SearchableListAdapter)this.adapter).query = "";
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
            // HistoryAdapter: filtering is set before the query is stored. While a query is in
            // force only entries whose position equals 1 can match, on detail.text, so any other
            // entry is dropped even if its text contains the query. An empty constraint brings
            // back every entry whatever its position.
            case 7: {
                ArrayList matches = new ArrayList();
                String query;
                HistoryEntry entry;
                if (constraint != null && constraint.length() != 0) {
                    ((HistoryAdapter)this.adapter).filtering = true;
                    ((HistoryAdapter)this.adapter).searchQuery = constraint.toString().toLowerCase().trim();
                    query = ((HistoryAdapter)this.adapter).searchQuery;
                    Iterator iterator = ((HistoryAdapter)this.adapter).allItems.iterator();

                    while(iterator.hasNext()) {
                        entry = (HistoryEntry)iterator.next();
                        if (entry.position == 1 && entry.detail.text.toLowerCase().contains(query)) {
                            matches.add(entry);
                        }
                    }
                } else {
                    ((HistoryAdapter)this.adapter).filtering = false;
                    matches.addAll(((HistoryAdapter)this.adapter).allItems);
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            // Negative kinds land here as well; items are matched on BibleItem.name, with
            // searchActive tracking whether a query is in force.
            default: {
                ArrayList matches = new ArrayList();
                // Covers BibleListAdapter. Any kind above 7 lands here.
                if (constraint != null && constraint.length() != 0) {
                    ((BibleListAdapter)this.adapter).query = constraint.toString().toLowerCase().trim();
                    ((BibleListAdapter)this.adapter).searchActive = true;

                    Iterator iterator = ((BibleListAdapter)this.adapter).allItems.iterator();
                    while(iterator.hasNext()) {
                        BibleItem item = (BibleItem)iterator.next();
                        if (item.name.toLowerCase().contains(((BibleListAdapter)this.adapter).query)) {
                            matches.add(item);
                        }
                    }
                } else {
                    matches.addAll(((BibleListAdapter)this.adapter).allItems);
                    ((BibleListAdapter)this.adapter).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
        }
    }

    /**
     * Receives the value performFiltering built for the same kind. The displayed list is cleared
     * and refilled rather than replaced, so every holder of that list object sees the new
     * contents.
     */
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // Each case replaces the adapter's list in place with the results computed for the same kind.
        switch (kind) {
            case 0:
                ((BibleNamesAdapter) this.adapter).items.clear();
                ((BibleNamesAdapter) this.adapter).items.addAll((List<BibleName>) results.values);
                ((BibleNamesAdapter) this.adapter).notifyDataSetChanged();
                // The layout view is shown for an empty result and hidden otherwise. Because case
                // 0 puts a null before each run of matches, the count is zero only when nothing
                // matched or the source itself was empty.
                if (((BibleNamesAdapter) this.adapter).items.size() == 0) {
                    ((BibleNamesAdapter) this.adapter).layout.setVisibility(View.VISIBLE);
                } else {
                    ((BibleNamesAdapter) this.adapter).layout.setVisibility(View.GONE);
                }
                ((BibleNamesAdapter) this.adapter).layout.invalidate();
                break;
            // Before the lists change, selection mode is switched off, showActions is set to match
            // it (false), selected positions are cleared and the progress view is hidden, so a
            // filter pass drops any selection in progress.
            case 1:

                List<VerseItem> secondary = ((VerseAdapter) this.adapter).secondaryItems;
                List<VerseItem> items = ((VerseAdapter) this.adapter).items;
                try {
                    ((VerseAdapter) this.adapter).isSelecting = false;
                    ((VerseAdapter) this.adapter).showActions = ((VerseAdapter) this.adapter).isSelecting;
                    ((VerseAdapter) this.adapter).selectedPositions.clear();
                    ((VerseAdapter) this.adapter).progressView.setVisibility(View.GONE);
                    // The main matches are copied out of the result array into a fresh list before
                    // items is cleared.
                    ArrayList filtered = new ArrayList(((ArrayList[]) results.values)[0]);
                    // The secondary verses that this pass matched, and secondary receives this copy.
                    ArrayList secondaryCopy = new ArrayList();
                    if (((VerseAdapter) this.adapter).hasSecondary) {
                        secondaryCopy.addAll(((ArrayList[]) results.values)[1]);
                    }

                    items.clear();
                    items.addAll(filtered);
                    // secondary is cleared whenever it exists but refilled only when hasSecondary
                    // is set.
                    if (secondary != null) secondary.clear();
                    if (((VerseAdapter) this.adapter).hasSecondary) {
                        secondary.addAll(secondaryCopy);
                    }

                    ((VerseAdapter) this.adapter).selectedItems.clear();
                    // The view held in toolbar is shown when no verse matches and hidden
                    // otherwise.
                    if (items.isEmpty()) {
                        ((VerseAdapter) this.adapter).toolbar.setVisibility(View.VISIBLE);
                    } else {
                        ((VerseAdapter) this.adapter).toolbar.setVisibility(View.GONE);
                    }

                    ((VerseAdapter) this.adapter).notifyDataSetChanged();
                } catch (Exception e) {
                    // On any failure above, items and secondary are restored from itemsCopy and
                    // secondaryItemsCopy, so every verse shows instead of a half-filled list.
                    // Selection fields already reset stay reset, and a second failure inside this
                    // fallback is swallowed, so this case never throws out of publishResults.
                    e.printStackTrace();

                    ArrayList fallback = ((VerseAdapter) this.adapter).secondaryItemsCopy;
                    try {
                        if (items != null) {
                            items.clear();
                            items.addAll(((VerseAdapter) this.adapter).itemsCopy);
                        }

                        if (((VerseAdapter) this.adapter).hasSecondary && secondary != null && fallback != null) {
                            secondary.clear();
                            secondary.addAll(fallback);
                        }

                        ((VerseAdapter) this.adapter).notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }
                break;
            // Bookmarks are refilled and the adapter notified; unlike case 4, no empty view is
            // toggled.
            case 2:
                ((VerseListAdapter) this.adapter).items.clear();
                ((VerseListAdapter)this.adapter).items.addAll((List<BookMarksPojo>) results.values);
                ((VerseListAdapter) this.adapter).notifyDataSetChanged();
                break;
            // The empty label is shown only when no item remains after refilling.
            case 3:
                ((SearchableListAdapter) this.adapter).items.clear();
                ((SearchableListAdapter) this.adapter).items.addAll((List<DiscipleshipPojo>) results.values);
                ((SearchableListAdapter) this.adapter).notifyDataSetChanged();
                if (((SearchableListAdapter) this.adapter).items.size() == 0) {
                    ((SearchableListAdapter) this.adapter).emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    ((SearchableListAdapter) this.adapter).emptyLabel.setVisibility(View.GONE);
                }
                ((SearchableListAdapter) this.adapter).emptyLabel.invalidate();
                break;
            // emptyView is cast to ConstraintLayout, so it must be one or this throws
            // ClassCastException; it is shown for an empty list and hidden otherwise.
            case 4:
                ((VerseListAdapter) this.adapter).items.clear();
                ((VerseListAdapter)this.adapter).items.addAll((List<HighLightsPojo>) results.values);
                ((VerseListAdapter) this.adapter).notifyDataSetChanged();
                if (((VerseListAdapter) this.adapter).items.size() == 0) {
                    ((ConstraintLayout) ((VerseListAdapter) this.adapter).emptyView).setVisibility(View.VISIBLE);
                } else {
                    ((ConstraintLayout) ((VerseListAdapter) this.adapter).emptyView).setVisibility(View.GONE);
                }
                ((ConstraintLayout) ((VerseListAdapter) this.adapter).emptyView).invalidate();
                break;
            // Only notes is refilled, and allNotes stays untouched as the source for later passes.
            case 5:
                ((NotesAdapter) this.adapter).notes.clear();
                ((NotesAdapter) this.adapter).notes.addAll((List<NotesPojo>) results.values);
                ((NotesAdapter) this.adapter).notifyDataSetChanged();
                break;
            // Identical to case 3 except that the results are treated as strings.
            case 6:
                ((SearchableListAdapter) this.adapter).items.clear();
                ((SearchableListAdapter) this.adapter).items.addAll((List<String>) results.values);
                ((SearchableListAdapter) this.adapter).notifyDataSetChanged();
                if (((SearchableListAdapter) this.adapter).items.size() == 0) {
                    ((SearchableListAdapter) this.adapter).emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    ((SearchableListAdapter) this.adapter).emptyLabel.setVisibility(View.GONE);
                }
                ((SearchableListAdapter) this.adapter).emptyLabel.invalidate();
                break;
            // entries is the same list object as items, so its emptiness after refilling decides
            // whether container is shown.
            case 7:
                ((HistoryAdapter) this.adapter).items.clear();
                List<HistoryEntry> entries = ((HistoryAdapter) this.adapter).items;
                entries.addAll((List<HistoryEntry>) results.values);
                ((HistoryAdapter) this.adapter).notifyDataSetChanged();
                ((HistoryAdapter) this.adapter).container.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            // Refills the BibleListAdapter items; no empty-state view is changed.
            default:
                ((BibleListAdapter) this.adapter).items.clear();
                ((BibleListAdapter) this.adapter).items.addAll((List<BibleItem>) results.values);
                ((BibleListAdapter) this.adapter).notifyDataSetChanged();
                break;

        }

    }
}
