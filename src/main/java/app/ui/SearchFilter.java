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
 * One Filter serves several adapters. i selects which adapter type activity is cast to and which
 * fields are searched, so a mismatched i throws ClassCastException.
 */
public final class SearchFilter extends Filter {
    public final int i;
    public final RecyclerView.Adapter activity;

    public SearchFilter(RecyclerView.Adapter activity, int i) {
        super();
        this.i = i;
        this.activity = activity;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        switch (i)
        {

            case 0: {
                ArrayList matches = new ArrayList();
                // A null or empty constraint restores the full filteredItems with no placeholders
                // and clears filterActive.
                if (constraint != null && constraint.length() != 0) {
                    ((SearchResultAdapter)this.activity).query = constraint.toString().toLowerCase().trim();
                    Iterator iterator = ((SearchResultAdapter)this.activity).filteredItems.iterator();

                    while (iterator.hasNext()) {
                        BibleVersion item = (BibleVersion)iterator.next();
                        // Null items are skipped, and titles are compared case-insensitively.
                        if (item != null && item.name.toLowerCase().contains(((SearchResultAdapter)this.activity).query)) {
                            matches.add(item);
                        }
                    }

                    // a null placeholder goes in at every tenth position
                    for(int position = 0; position < matches.size(); ++position) {
                        // Each insert shifts the later matches right, so every placeholder is
                        // followed by nine matches. With 25 matches, nulls go in at 0, 10 and 20,
                        // giving 28 entries. No matches means no placeholder.
                        if (position % 10 == 0) {
                            matches.add(position, (Object)null);
                        }
                    }

                    ((SearchResultAdapter)this.activity).filterActive = true;
                } else {
                    ((SearchResultAdapter)this.activity).filterActive = false;
                    matches.addAll(((SearchResultAdapter)this.activity).filteredItems);
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            case 1: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                // itemsCopy holds the unfiltered verses. secondaryMatches collects the matching
                // secondary verses of this pass and goes out with its results.
                source = ((VerseAdapter)this.activity).itemsCopy;

                ArrayList secondaryMatches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((VerseAdapter)this.activity).searchQuery = constraint.toString().toLowerCase().trim();
                    ((VerseAdapter)this.activity).highlightSearch = true;

                    for(int index = 0; index < source.size(); ++index) {
                        VerseItem verse = (VerseItem)source.get(index);
                        if (verse.text.toLowerCase().contains(((VerseAdapter)this.activity).searchQuery)) {
                            matches.add(verse);
                            // secondaryItemsCopy is read at the same index as itemsCopy. With
                            // hasSecondary it must be at least as long, or get throws
                            // IndexOutOfBoundsException.
                            if (((VerseAdapter)this.activity).hasSecondary) {
                                secondaryMatches.add((VerseItem)((VerseAdapter)this.activity).secondaryItemsCopy.get(index));
                            }
                        }
                    }
                } else {
                    // With no query, all verses come back, plus all secondary verses when present,
                    // and search highlighting is switched off.
                    matches.addAll(source);
                    if (((VerseAdapter)this.activity).hasSecondary) {
                        secondaryMatches.addAll(((VerseAdapter)this.activity).secondaryItemsCopy);
                    }

                    ((VerseAdapter)this.activity).highlightSearch = false;
                }

                FilterResults results = new FilterResults();
                results.values = new ArrayList[]{matches, secondaryMatches};
                return results;
            }

            case 2: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                source = ((VerseListAdapter)this.activity).allItems;


                if (constraint != null && constraint.length() != 0) {
                    ((VerseListAdapter)this.activity).searchText = constraint.toString().toLowerCase().trim();
                    Iterator iterator = source.iterator();

                    while(iterator.hasNext()) {
                        BookMarksPojo bookmark = (BookMarksPojo)iterator.next();
                        // Bookmarks match only on their verse-number text.
                        if (bookmark.getVerse_numbers().toLowerCase().contains(((VerseListAdapter)this.activity).searchText)) {
                            matches.add(bookmark);
                        }
                    }

                    ((VerseListAdapter)this.activity).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((VerseListAdapter)this.activity).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            case 3: {
                ArrayList matches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((SearchableListAdapter)this.activity).query = constraint.toString().toLowerCase().trim();
                    String query = ((SearchableListAdapter)this.activity).query;
                    Iterator iterator = ((SearchableListAdapter)this.activity).filteredItems.iterator();

                    while(iterator.hasNext()) {
                        DiscipleshipPojo pojo = (DiscipleshipPojo) iterator.next();
                        // Discipleship entries match on their name. Cases 3 and 6 share
                        // SearchableListAdapter, so filteredItems must hold DiscipleshipPojo here
                        // and String in case 6.
                        if (pojo.getDiscipleship_name().toLowerCase().contains(query)) {
                            matches.add(pojo);
                        }
                    }
                } else {
                    // Resets query to an empty string instead of keeping the last search.
                    matches.addAll(((SearchableListAdapter)this.activity).filteredItems);
                    ((SearchableListAdapter)this.activity).query = "";
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            case 4: {
                ArrayList matches = new ArrayList();
                ArrayList source;
                source = ((VerseListAdapter)this.activity).allItems;


                if (constraint != null && constraint.length() != 0) {
                    ((VerseListAdapter)this.activity).searchText = constraint.toString().toLowerCase().trim();
                    Iterator iterator = source.iterator();

                    while(iterator.hasNext()) {
                        HighLightsPojo highlight = (HighLightsPojo)iterator.next();
                        // Builds "Book chapter:verse" before matching. For example, "John 3:16" is
                        // found by "3:1" or by "john 3".
                        if ((highlight.getBookName() + " " + highlight.getChapter() + ":" + highlight.getVerseNumber())
                                .toLowerCase().contains(((VerseListAdapter)this.activity).searchText)) {
                            matches.add(highlight);
                        }
                    }

                    ((VerseListAdapter)this.activity).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((VerseListAdapter)this.activity).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            case 5: {
                ArrayList source;

                source = ((NotesAdapter)this.activity).allNotes;
                ArrayList matches = new ArrayList();
                Iterator iterator;
                if (constraint != null && constraint.length() != 0) {
                    ((NotesAdapter)this.activity).searchQuery = constraint.toString().toLowerCase().trim();
                    iterator = source.iterator();

                    while(iterator.hasNext()) {
                        NotesPojo note = (NotesPojo)iterator.next();
                        // Notes match on the note body only.
                        if (note.getNote().toLowerCase().contains(((NotesAdapter)this.activity).searchQuery)) {
                            matches.add(note);
                        }
                    }

                    ((NotesAdapter)this.activity).searchActive = true;
                } else {
                    matches.addAll(source);
                    ((NotesAdapter)this.activity).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
            case 6: {
                ArrayList matches = new ArrayList();
                if (constraint != null && constraint.length() != 0) {
                    ((SearchableListAdapter)this.activity).query = constraint.toString().toLowerCase().trim();
                    String query = ((SearchableListAdapter)this.activity).query;
                    Iterator iterator = ((SearchableListAdapter)this.activity).filteredItems.iterator();

                    while(iterator.hasNext()) {
                        String text = (String)iterator.next();
                        if (text.toLowerCase().contains(query)) {
                            matches.add(text);
                        }
                    }
                } else {
                    matches.addAll(((SearchableListAdapter)this.activity).filteredItems);
                    ((SearchableListAdapter)this.activity).query = "";
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
            case 7: {
                ArrayList matches = new ArrayList();
                String query;
                HistoryEntry entry;
                if (constraint != null && constraint.length() != 0) {
                    ((HistoryAdapter)this.activity).filtering = true;
                    ((HistoryAdapter)this.activity).searchQuery = constraint.toString().toLowerCase().trim();
                    query = ((HistoryAdapter)this.activity).searchQuery;
                    Iterator iterator = ((HistoryAdapter)this.activity).allItems.iterator();

                    while(iterator.hasNext()) {
                        entry = (HistoryEntry)iterator.next();
                        // Only entries with position 1 can match. Every other entry is dropped
                        // while a query is active and comes back once the query is cleared.
                        if (entry.position == 1 && entry.detail.text.toLowerCase().contains(query)) {
                            matches.add(entry);
                        }
                    }
                } else {
                    ((HistoryAdapter)this.activity).filtering = false;
                    matches.addAll(((HistoryAdapter)this.activity).allItems);
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            default: {
                ArrayList matches = new ArrayList();
                // Covers BibleListAdapter. Any i above 7 lands here.
                if (constraint != null && constraint.length() != 0) {
                    ((BibleListAdapter)this.activity).query = constraint.toString().toLowerCase().trim();
                    ((BibleListAdapter)this.activity).searchActive = true;

                    Iterator iterator = ((BibleListAdapter)this.activity).allItems.iterator();
                    while(iterator.hasNext()) {
                        BibleItem item = (BibleItem)iterator.next();
                        if (item.name.toLowerCase().contains(((BibleListAdapter)this.activity).query)) {
                            matches.add(item);
                        }
                    }
                } else {
                    matches.addAll(((BibleListAdapter)this.activity).allItems);
                    ((BibleListAdapter)this.activity).searchActive = false;
                }

                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }
        }
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // Each case replaces the adapter's list in place with the results computed for the same i.
        switch (i) {
            case 0:
                ((SearchResultAdapter) this.activity).items.clear();
                ((SearchResultAdapter) this.activity).items.addAll((List<BibleVersion>) results.values);
                ((SearchResultAdapter) this.activity).notifyDataSetChanged();
                // Null placeholders count toward size, so the empty layout shows only when nothing
                // matched.
                if (((SearchResultAdapter) this.activity).items.size() == 0) {
                    ((SearchResultAdapter) this.activity).layout.setVisibility(View.VISIBLE);
                } else {
                    ((SearchResultAdapter) this.activity).layout.setVisibility(View.GONE);
                }
                ((SearchResultAdapter) this.activity).layout.invalidate();
                break;
            case 1:

                List<VerseItem> secondary = ((VerseAdapter) this.activity).secondaryItems;
                List<VerseItem> items = ((VerseAdapter) this.activity).items;
                // Selection is reset because filtering changes which verse sits at each position.
                try {
                    ((VerseAdapter) this.activity).isSelecting = false;
                    ((VerseAdapter) this.activity).showActions = ((VerseAdapter) this.activity).isSelecting;
                    ((VerseAdapter) this.activity).selectedPositions.clear();
                    ((VerseAdapter) this.activity).progressView.setVisibility(View.GONE);
                    ArrayList filtered = new ArrayList(((ArrayList[]) results.values)[0]);
                    // The secondary verses that this pass matched, and secondary receives this copy.
                    ArrayList secondaryCopy = new ArrayList();
                    if (((VerseAdapter) this.activity).hasSecondary) {
                        secondaryCopy.addAll(((ArrayList[]) results.values)[1]);
                    }

                    items.clear();
                    items.addAll(filtered);
                    if (secondary != null) secondary.clear();
                    if (((VerseAdapter) this.activity).hasSecondary) {
                        secondary.addAll(secondaryCopy);
                    }

                    ((VerseAdapter) this.activity).selectedItems.clear();
                    // toolbar appears only when no verse matched.
                    if (items.isEmpty()) {
                        ((VerseAdapter) this.activity).toolbar.setVisibility(View.VISIBLE);
                    } else {
                        ((VerseAdapter) this.activity).toolbar.setVisibility(View.GONE);
                    }

                    ((VerseAdapter) this.activity).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();

                    // On any failure, both lists fall back to the full unfiltered copies. A second
                    // failure is ignored and leaves the lists as they are.
                    ArrayList fallback = ((VerseAdapter) this.activity).secondaryItemsCopy;
                    try {
                        if (items != null) {
                            items.clear();
                            items.addAll(((VerseAdapter) this.activity).itemsCopy);
                        }

                        if (((VerseAdapter) this.activity).hasSecondary && secondary != null && fallback != null) {
                            secondary.clear();
                            secondary.addAll(fallback);
                        }

                        ((VerseAdapter) this.activity).notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 2:
                ((VerseListAdapter) this.activity).items.clear();
                ((VerseListAdapter)this.activity).items.addAll((List<BookMarksPojo>) results.values);
                ((VerseListAdapter) this.activity).notifyDataSetChanged();
                break;
            case 3:
                ((SearchableListAdapter) this.activity).items.clear();
                ((SearchableListAdapter) this.activity).items.addAll((List<DiscipleshipPojo>) results.values);
                ((SearchableListAdapter) this.activity).notifyDataSetChanged();
                if (((SearchableListAdapter) this.activity).items.size() == 0) {
                    ((SearchableListAdapter) this.activity).emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    ((SearchableListAdapter) this.activity).emptyLabel.setVisibility(View.GONE);
                }
                ((SearchableListAdapter) this.activity).emptyLabel.invalidate();
                break;
            case 4:
                ((VerseListAdapter) this.activity).items.clear();
                ((VerseListAdapter)this.activity).items.addAll((List<HighLightsPojo>) results.values);
                ((VerseListAdapter) this.activity).notifyDataSetChanged();
                // emptyView is cast to ConstraintLayout, so any other view type throws
                // ClassCastException.
                if (((VerseListAdapter) this.activity).items.size() == 0) {
                    ((ConstraintLayout) ((VerseListAdapter) this.activity).emptyView).setVisibility(View.VISIBLE);
                } else {
                    ((ConstraintLayout) ((VerseListAdapter) this.activity).emptyView).setVisibility(View.GONE);
                }
                ((ConstraintLayout) ((VerseListAdapter) this.activity).emptyView).invalidate();
                break;
            case 5:
                ((NotesAdapter) this.activity).notes.clear();
                ((NotesAdapter) this.activity).notes.addAll((List<NotesPojo>) results.values);
                ((NotesAdapter) this.activity).notifyDataSetChanged();
                break;
            case 6:
                ((SearchableListAdapter) this.activity).items.clear();
                ((SearchableListAdapter) this.activity).items.addAll((List<String>) results.values);
                ((SearchableListAdapter) this.activity).notifyDataSetChanged();
                if (((SearchableListAdapter) this.activity).items.size() == 0) {
                    ((SearchableListAdapter) this.activity).emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    ((SearchableListAdapter) this.activity).emptyLabel.setVisibility(View.GONE);
                }
                ((SearchableListAdapter) this.activity).emptyLabel.invalidate();
                break;
            case 7:
                ((HistoryAdapter) this.activity).items.clear();
                // entries is the list just cleared, so the container visibility below reflects the
                // new results.
                List<HistoryEntry> entries = ((HistoryAdapter) this.activity).items;
                entries.addAll((List<HistoryEntry>) results.values);
                ((HistoryAdapter) this.activity).notifyDataSetChanged();
                ((HistoryAdapter) this.activity).container.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            default:
                ((BibleListAdapter) this.activity).items.clear();
                ((BibleListAdapter) this.activity).items.addAll((List<BibleItem>) results.values);
                ((BibleListAdapter) this.activity).notifyDataSetChanged();
                break;

        }

    }
}
