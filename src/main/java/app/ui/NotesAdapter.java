/*
 * Turns the shared notes list into note_row_item rows and hands one SearchFilter, built on this
 * adapter, to callers of getFilter. The caller's list is used as is, and allNotes keeps a separate
 * snapshot of it. Each row's more icon goes through ItemMenuListener, and the static helpers build
 * the options sheet, the delete confirmation and the share text around the note they are given.
 * deleteNote is the one method here that changes the lists. It updates storage, removes the note
 * from both lists, refreshes the RecyclerView and switches the empty view.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.BibleRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.NotesPojo;

import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * RecyclerView adapter for the Notes list screen.
 *
 * <p>Each item represents a saved note and displays:</p>
 * <ul>
 *     <li>Note title</li>
 *     <li>Preview of the note content</li>
 *     <li>Creation time (Today, Yesterday or the full date)</li>
 *     <li>Bible version (for verse-linked notes)</li>
 * </ul>
 *
 * <p><b>Note types:</b></p>
 * <ul>
 *     <li><b>User note</b>: standalone note created by the user</li>
 *     <li><b>Verse note</b>: note attached to a specific Bible verse</li>
 * </ul>
 *
 * <p>While a search is active, the matching text in the preview is colored.
 * The empty view is shown once the last note has been deleted.</p>
 */
public final class NotesAdapter extends RecyclerView.Adapter implements Filterable {
    public final int mode;
    /**
     * Text whose first case-insensitive match is colored in each preview. It must be non-null
     * whenever searchActive is true, because onBindViewHolder lowercases it.
     */
    public String searchQuery;

    public final NotesList activity;
    /**
     * The caller's own list, not a copy. The rows shown and the positions deleteNote uses come
     * from it, and removals here change the caller's list too.
     */
    public final List notes;
    /**
     * Copy of the list as passed in. deleteNote removes the note from it as well.
     */
    public final ArrayList allNotes;
    public final ConstraintLayout emptyView;
    /**
     * When true, onBindViewHolder colors the first match of searchQuery in each preview.
     */
    public boolean searchActive = false;
    /**
     * Built once with this adapter, so getFilter returns the same instance every time.
     */
    public final SearchFilter filter = new SearchFilter(this, 5);
    /**
     * Repository opened with argument 3 at construction. deleteNote opens its own instance rather
     * than using this one.
     */
    public final BibleRepository notesDb;
    /**
     * The book, chapter and verse fields start at Genesis 1:1.
     */
    public String currentBook = "Genesis";
    public int currentChapter = 1;
    public int currentVerse = 1;

    public NotesAdapter(NotesList activity, List notes, ConstraintLayout emptyView, int mode) {
        this.activity = activity;
        this.notes = notes;
        // allNotes is a snapshot taken here, so later changes to notes reach it only through
        // deleteNote.
        this.allNotes = new ArrayList(notes);
        this.emptyView = emptyView;
        this.mode = mode;
        this.notesDb = new BibleRepository(activity, 3);
    }

    /**
     * Asks for confirmation before a delete. The position is captured when the dialog opens, not
     * when Delete is tapped.
     */
    public static void showDeleteDialog(NotesAdapter adapter, NotesPojo notesPojo, int position) {
        // For a note named Psalm notes, the message reads "Note - for Psalm notes".
        String message = "Note - for " + notesPojo.getNoteName();
        try {
            NotesList activity = adapter.activity;
            FancyAlertDialog.Builder builder = FancyAlertDialog.Builder.with(activity);
            // The three dialog colors below are read through this reference to the activity.
            WeakReference reference = new WeakReference<>(activity);
            builder.setIcon(R.drawable.ic_delete_note, View.VISIBLE);
            builder.setNegativeBtnBackground(((Context) reference.get()).getResources().getColor(R.color.dialog_negative));
            builder.setPositiveBtnBackground(((Context) reference.get()).getResources().getColor(R.color.dialog_accent));
            builder.setBackgroundColor(((Context) reference.get()).getResources().getColor(R.color.dialog_accent));
            builder.setTitle("Delete this note?");
            builder.setMessage(message);
            builder.setNegativeBtnText("Cancel");
            builder.setPositiveBtnText("Delete");
            builder.isCancellable(true);
            // Delete hands the captured position, this adapter and the note to NoteUpdateTask.
            // Cancel goes to DialogClickListener.
            builder.onPositiveClicked(new NoteUpdateTask(position, adapter, notesPojo));
            builder.onNegativeClicked(new DialogClickListener(adapter, 18));
            builder.build().show();
        } catch (Exception e) {
            // the dialog is simply not shown
        }
    }

    /**
     * Joins the note name and body ahead of the store footer. For name Faith and body Hold fast,
     * the result starts with "Note - Faith", a blank line, then "Hold fast".
     */
    public static String buildShareText(NotesAdapter adapter, String noteName, String note) {
        return Helpers.concat("Note - ", noteName, "\n\n", note,
                "\n\nGet the latest Verse Keeper with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.versekeeper");
    }

    public static void showNoteOptions(NotesAdapter adapter, View view, NotesPojo notesPojo, int position) {
        NotesList activity;
        BottomSheetDialog sheet = new BottomSheetDialog(activity = adapter.activity);
        // The container found on the tapped view only supplies layout parameters. attachToRoot is
        // false, so the sheet view is not added to it.
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.note_options_sheet, (ViewGroup) view.findViewById(R.id.noteSheetContainer), false);
        ((TextView) sheetView.findViewById(R.id.note_sheet_title)).setText("Note - " + notesPojo.getNoteName());
        View verseOption = (LinearLayout) sheetView.findViewById(R.id.note_option_verse);
        // user notes are not linked to a verse
        if (notesPojo.getUserNote()) {
            // GONE takes the verse option out of the layout entirely, so the sheet closes up
            // around it.
            verseOption.setVisibility(8);
        } else {
            verseOption.setVisibility(0);
            // NoteActionListener option 0 is wired only here, for verse-linked notes. Copy and
            // share below use 1 and 2 for every note.
            verseOption.setOnClickListener(new NoteActionListener(0, notesPojo, adapter, sheet));
        }
        sheetView.findViewById(R.id.note_option_copy).setOnClickListener(new NoteActionListener(1, notesPojo, adapter, sheet));
        sheetView.findViewById(R.id.note_option_share).setOnClickListener(new NoteActionListener(2, notesPojo, adapter, sheet));
        // Both action listeners capture the adapter position as it was when the sheet opened.
        sheetView.findViewById(R.id.note_option_delete).setOnClickListener(new NoteClickListener(position, notesPojo, adapter, sheet));
        sheetView.findViewById(R.id.note_option_edit).setOnClickListener(new NoteClickListener(adapter, sheet, notesPojo, position, 1));
        sheet.setDismissWithAnimation(true);
        sheet.setContentView(sheetView);
        sheet.show();
    }

    @Override
    public final int getItemCount() {
        // Counts the notes list as it stands after any filtering or deletion, not allNotes.
        return this.notes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        RowViewHolder rowViewHolder = (RowViewHolder) viewHolderBase;
        NotesPojo notesPojo = (NotesPojo) this.notes.get(position);
        // User notes leave the version label empty. Verse notes show the book version in upper
        // case, so kjv becomes KJV.
        if (notesPojo.getUserNote()) {
            rowViewHolder.title.setText(notesPojo.getNoteName());
            rowViewHolder.verseText.setText("");
        } else {
            rowViewHolder.title.setText(notesPojo.getNoteName());
            rowViewHolder.verseText.setText(notesPojo.getBook_version().toUpperCase());
        }
        TextView textView = rowViewHolder.subtitle;
        // The plain note is set first, so a recycled row never keeps an old search highlight when
        // the span below does not apply.
        textView.setText(notesPojo.getNote());
        TextView dateView = rowViewHolder.dateText;
        String insertedTime = notesPojo.getInserted_time();
        Format dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        long now = Calendar.getInstance().getTimeInMillis();
        // inserted_time must hold epoch milliseconds as digits. Anything else makes parseLong
        // throw and the bind fails.
        long inserted = Long.parseLong(insertedTime);
        String today = dayFormat.format(Long.valueOf(now));
        String insertedDay = dayFormat.format(Long.valueOf(inserted));
        String timeText;
        // Days are compared as yyyy-MM-dd strings in the device's default time zone. A note saved
        // at 23:59 is therefore shown as Yesterday just one minute later.
        if (today.equals(insertedDay)) {
            // The kk pattern counts hours from 1 to 24, so a note saved at 00:15 today shows as
            // Today 24:15.
            timeText = "Today " + new SimpleDateFormat("kk:mm").format(Long.valueOf(inserted));
        } else {
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTimeInMillis(now);
            // Calendar is lenient by default. On the first day of the year, setting day of year to
            // 0 rolls back to the last day of the previous year.
            yesterday.set(Calendar.DAY_OF_YEAR, yesterday.get(Calendar.DAY_OF_YEAR) - 1);
            if (dayFormat.format(Long.valueOf(yesterday.getTimeInMillis())).equals(insertedDay)) {
                timeText = "Yesterday " + new SimpleDateFormat("kk:mm").format(Long.valueOf(inserted));
            } else {
                // Older notes show weekday, month, day and year, with a space before the comma
                // exactly as the pattern is written.
                timeText = new SimpleDateFormat("E , MMM d yyyy").format(Long.valueOf(inserted));
            }
        }
        dateView.setText(timeText);
        // Only the first match is colored. For note Love one another and query ONE, both sides
        // lowercase and the match is at index 5, so the span covers characters 5 to 8.
        if (this.searchActive && notesPojo.getNote().toLowerCase().contains(this.searchQuery.toLowerCase())) {
            int indexOf = notesPojo.getNote().toLowerCase().indexOf(this.searchQuery.toLowerCase());
            int length = this.searchQuery.length() + indexOf;
            if (indexOf == -1) {
                textView.setText(notesPojo.getNote());
            } else {
                SpannableString spannableString = new SpannableString(notesPojo.getNote());
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color does not spread onto
                // text inserted at either edge.
                spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.search_match)), indexOf, length, 33);
                textView.setText(spannableString);
            }
        }
        // The listener keeps the position from bind time, which is out of date if rows shift
        // without a rebind.
        rowViewHolder.icon.setOnClickListener(new ItemMenuListener(this, notesPojo, position, 2));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolderBase) {
        RowViewHolder rowViewHolder = (RowViewHolder) viewHolderBase;
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolderBase) {
        RowViewHolder rowViewHolder = (RowViewHolder) viewHolderBase;
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Helpers.inflate(parent, R.layout.note_row_item, parent, false);
        // A ViewClickHandler is created for each row and stored on the holder for the holder's own
        // click handling.
        ViewClickHandler viewClickHandler = new ViewClickHandler(this, view, 15, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        rowViewHolder.title = (TextView) view.findViewById(R.id.note_title);
        rowViewHolder.subtitle = (TextView) view.findViewById(R.id.note_subtitle);
        rowViewHolder.dateText = (TextView) view.findViewById(R.id.note_date);
        rowViewHolder.verseText = (TextView) view.findViewById(R.id.text_version);
        ConstraintLayout rowLayout = (ConstraintLayout) view.findViewById(R.id.note_row);
        rowViewHolder.icon = (ImageView) view.findViewById(R.id.note_more);
        rowViewHolder.clickHandler = viewClickHandler;
        // Row taps go to the holder itself, which is the listener on the note_row layout.
        rowLayout.setOnClickListener(rowViewHolder);
        return rowViewHolder;
    }

    /**
     * Removes the note at its adapter position, which must be where notesPojo sits in notes. showToast must
     * be non-null and only controls the confirmation toast.
     */
    public final void deleteNote(NotesPojo notesPojo, Boolean showToast, int position) {
        BibleRepository bibleRepository;
        // For a verse-linked note, the note text on its verse is also cleared by writing an empty
        // string for that book, chapter and verse.
        if (!notesPojo.getUserNote()) {
            String bookName = notesPojo.getBookName();
            String chapter = notesPojo.getChapter();
            String verseNumber = notesPojo.getVerseNumber();
            notesPojo.getBook_version();
            bibleRepository = new BibleRepository(this.activity, 3);
            bibleRepository.updateNotes(bookName, chapter, verseNumber, "");
        }
        // The stored note is removed by its name, whichever kind of note it is.
        new BibleDatabaseHelper(this.activity).removeNote(notesPojo.getNoteName());
        // notes.remove(position) returns the removed note, and allNotes then drops its first
        // element equal to it. A position past the end throws here, after storage has already been
        // updated but before either list changes.
        this.allNotes.remove(this.notes.remove(position));
        // tell the observers the row is gone, then refresh the whole list
        notifyItemRangeRemoved(position, 1);
        notifyDataSetChanged();
        // An empty list makes the empty view VISIBLE (0). Otherwise it is set INVISIBLE (4), which
        // hides it but keeps its space.
        if (this.notes.size() == 0) {
            this.emptyView.setVisibility(0);
        } else {
            this.emptyView.setVisibility(4);
        }
        if (!showToast.booleanValue()) {
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.activity, "Note successfully deleted", 1).show();
    }
}
