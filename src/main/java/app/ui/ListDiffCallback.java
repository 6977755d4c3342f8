/*
 * DiffUtil calls these four methods to work out the row changes between oldList and newList.
 * areItemsTheSame decides identity from keys that survive an edit: a verse reference plus version,
 * a lesson or note name, or a history time and reference. areContentsTheSame is called only for
 * pairs judged the same and compares the fields a row shows. Both methods switch on kind and cast
 * without checks, so both lists must hold the row type that kind names.
 */
package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.DiscipleshipPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;

import java.util.List;
import java.util.Objects;

/**
 * Compares an adapter's current list with a freshly loaded one. kind picks the row type:
 * 0 bookmarks, 1 SearchableListAdapter rows (DiscipleshipPojo or String), 2 highlights, 3 notes,
 * 4 history rows (HistoryEntry: date headers and entries).
 */
public final class ListDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, so changing either one while the diff runs would give
     * wrong sizes or positions.
     */
    public final List oldList;
    public final List newList;
    public final int kind;

    public ListDiffCallback(List oldList, List newList, int kind) {
        this.oldList = oldList;
        this.newList = newList;
        this.kind = kind;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        switch (kind) {
            case 0: {
                BookMarksPojo a = (BookMarksPojo) oldItem;
                BookMarksPojo b = (BookMarksPojo) newItem;
                // Verse numbers plus version, so the same verses bookmarked in two versions count
                // as two rows.
                return Objects.equals(a.getVerse_numbers(), b.getVerse_numbers())
                        && Objects.equals(a.getBook_version(), b.getBook_version());
            }
            case 1:
                if (oldItem instanceof DiscipleshipPojo && newItem instanceof DiscipleshipPojo) {
                    return Objects.equals(((DiscipleshipPojo) oldItem).getDiscipleship_name(),
                            ((DiscipleshipPojo) newItem).getDiscipleship_name());
                }
                // Strings, and pairs that are not both lessons, fall back to equals, so two
                // Strings match by their text.
                return Objects.equals(oldItem, newItem);
            case 2: {
                HighLightsPojo a = (HighLightsPojo) oldItem;
                HighLightsPojo b = (HighLightsPojo) newItem;
                return Objects.equals(a.getBook_and_chapter_and_verse(), b.getBook_and_chapter_and_verse())
                        && Objects.equals(a.getBook_version(), b.getBook_version());
            }
            case 3:
                // Notes are matched by name alone, so a renamed note shows as a removal plus an
                // insertion.
                return Objects.equals(((NotesPojo) oldItem).getNoteName(), ((NotesPojo) newItem).getNoteName());
            default: {
                HistoryEntry a = (HistoryEntry) oldItem;
                HistoryEntry b = (HistoryEntry) newItem;
                // A different position always means a different row, even when everything else
                // matches.
                if (a.position != b.position) {
                    return false;
                }
                // Headers are keyed by their date, entries by their time and reference.
                if (a.detail == null || b.detail == null) {
                    // A header, whose detail is null, matches only another header with the same
                    // bookAndChapter and never matches an entry.
                    return a.detail == b.detail && Objects.equals(a.bookAndChapter, b.bookAndChapter);
                }
                return Objects.equals(a.detail.timestamp, b.detail.timestamp)
                        && Objects.equals(a.detail.reference, b.detail.reference);
            }
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        switch (kind) {
            case 0: {
                BookMarksPojo a = (BookMarksPojo) oldItem;
                BookMarksPojo b = (BookMarksPojo) newItem;
                return Objects.equals(a.getVerse(), b.getVerse())
                        && Objects.equals(a.getInserted_time(), b.getInserted_time());
            }
            case 1:
                if (oldItem instanceof DiscipleshipPojo && newItem instanceof DiscipleshipPojo) {
                    // Only the read flag is compared, so other changes to a lesson with the same
                    // name do not rebind its row.
                    return ((DiscipleshipPojo) oldItem).getIs_read() == ((DiscipleshipPojo) newItem).getIs_read();
                }
                return Objects.equals(oldItem, newItem);
            case 2: {
                HighLightsPojo a = (HighLightsPojo) oldItem;
                HighLightsPojo b = (HighLightsPojo) newItem;
                // A recoloured highlight keeps its row but is rebound, because colour is part of
                // its contents.
                return Objects.equals(a.getColor(), b.getColor())
                        && Objects.equals(a.getText(), b.getText())
                        && Objects.equals(a.getInserted_time(), b.getInserted_time());
            }
            case 3: {
                NotesPojo a = (NotesPojo) oldItem;
                NotesPojo b = (NotesPojo) newItem;
                return Objects.equals(a.getNote(), b.getNote())
                        && Objects.equals(a.getInserted_time(), b.getInserted_time());
            }
            default: {
                HistoryEntry a = (HistoryEntry) oldItem;
                HistoryEntry b = (HistoryEntry) newItem;
                if (a.detail == null || b.detail == null) {
                    // Header contents repeat the identity test, so two headers that were matched
                    // always count as unchanged.
                    return a.detail == b.detail && Objects.equals(a.bookAndChapter, b.bookAndChapter);
                }
                // Entries compare only their text and note, because areItemsTheSame has already
                // required matching position, time and reference.
                return Objects.equals(a.detail.text, b.detail.text)
                        && Objects.equals(a.detail.note, b.detail.note);
            }
        }
    }
}
