/*
 * Binds either bookmark cards or highlight rows from one shared list, with the constructor
 * choosing the mode by the type of empty view it is given. In both modes the caller's list is used
 * directly and allItems keeps a snapshot. getFilter returns the one SearchFilter made at
 * construction. When searchActive is set, the first match of searchText in each row's reference
 * line is colored. Clicks, menus and buttons are wired at bind time to listener objects that keep
 * the bound item and its position. navigateToHighlight saves a reading position from a highlight
 * and leaves the Highlights screen.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.BibleRepository;
import store.ReadingTargetStore;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.newstyle.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with two presentation modes:
 *
 * <ul>
 *     <li><b>Mode 0</b> - bookmarked verses ({@link BookMarksPojo})</li>
 *     <li><b>Mode 1</b> - highlighted verses ({@link HighLightsPojo}), each card tinted with its highlight color</li>
 * </ul>
 */
public final class VerseListAdapter extends RecyclerView.Adapter implements Filterable {
    public final int mode;
    /**
     * Used for resources and fonts. navigateToHighlight also casts it to Highlights, so on that
     * path it must be that activity.
     */
    public final Context context;
    /**
     * The caller's list, not a copy. Its elements are BookMarksPojo in mode 0 and HighLightsPojo
     * in mode 1, and the binder casts them accordingly.
     */
    public final List items;
    public final View emptyView;
    public final Filter filter;
    public boolean searchActive = false;
    /**
     * Must be non-null whenever searchActive is true, because both bind branches lowercase it.
     */
    public String searchText;
    /**
     * Reading target set by navigateToHighlight. It defaults to Genesis 1:1 until then.
     */
    public String bookName;
    public int chapter;
    public int verse;
    /**
     * Snapshot of the list at construction; later changes to items do not reach it.
     */
    public final ArrayList allItems;

    /**
     * A TextView empty view selects mode 0, bookmarks, with SearchFilter variant 2.
     */
    public VerseListAdapter(Context context, List verses, TextView emptyView) {
        this.context = context;
        this.items = verses;
        this.allItems = new ArrayList(verses);
        this.emptyView = emptyView;
        this.mode = 0;
        this.filter = new SearchFilter(this, 2);
        this.bookName = "Genesis";
        this.chapter = 1;
        this.verse = 1;
    }

    /**
     * A ConstraintLayout empty view selects mode 1, highlights, with SearchFilter variant 4. Which
     * overload a caller uses decides the mode.
     */
    public VerseListAdapter(Context context, List items, ConstraintLayout emptyView) {
        this.mode = 1;
        this.bookName = "Genesis";
        this.chapter = 1;
        this.verse = 1;
        this.filter = new SearchFilter(this, 4);
        this.context = context;
        this.items = items;
        this.allItems = new ArrayList(items);
        this.emptyView = emptyView;
    }

    /**
     * Example: reference John 3:16, version kjv, and verse text 16, one space, two no-break
     * spaces, then For God so loved. The result is John 3:16, two spaces, (KJV), a space, a blank
     * line, For God so loved, then the footer.
     */
    public static String buildShareText(VerseListAdapter adapter, String reference, String verseText, String version) {
        String versionLabel = " (" + version.toUpperCase() + ") ";
        // The first pattern can match empty, so it strips the leading digits, if any, and nothing
        // else. The second call removes the first
        // run of one space and two no-break spaces wherever it occurs.
        return reference + " " + versionLabel + "\n\n" + verseText.replaceFirst("[0-9]*", "").replaceFirst(" \u00a0\u00a0", "")
                + "\n\nGet the latest Verse Keeper with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.versekeeper";
    }

    @Override
    public final int getItemCount() {
        // Both modes count the same shared list.
        int mode = this.mode;
        List list = this.items;
        switch (mode) {
            case 0:
                return list.size();
            default:
                return list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        VerseListAdapter adapter = this;
        switch (adapter.mode) {
            case 0: {
                // Mode 0 holders are NoteViewHolders from onCreateViewHolder, so this cast holds.
                NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolderBase;
                BookMarksPojo bookMarksPojo = (BookMarksPojo) adapter.items.get(position);
                // Setting the plain numbers first resets a recycled card, so only a current match
                // keeps the color.
                noteViewHolder.verseNumbersView.setText(bookMarksPojo.getVerse_numbers());
                TextView textView = noteViewHolder.verseView;
                textView.setText(bookMarksPojo.getVerse());
                noteViewHolder.versionView.setText(bookMarksPojo.getBook_version().toUpperCase());
                // inserted_time must be epoch milliseconds as digits, or parseLong throws.
                // formatTimeAgo turns the value into the age text shown.
                noteViewHolder.timeView.setText(BibleRepository.formatTimeAgo(Long.parseLong(bookMarksPojo.getInserted_time())));
                // For bookmarks, search coloring applies only to the verse-number line, not the
                // verse text. For a line John 3:16 and query 3:1, the span runs from index 5 to 8.
                if (adapter.searchActive && bookMarksPojo.getVerse_numbers().toLowerCase().contains(adapter.searchText.toLowerCase())) {
                    TextView numbersView = noteViewHolder.verseNumbersView;
                    int indexOf = bookMarksPojo.getVerse_numbers().toLowerCase().indexOf(adapter.searchText.toLowerCase());
                    int length = adapter.searchText.length() + indexOf;
                    if (indexOf == -1) {
                        numbersView.setText(bookMarksPojo.getVerse_numbers());
                    } else {
                        SpannableString spannableString = new SpannableString(bookMarksPojo.getVerse_numbers());
                        spannableString.setSpan(new ForegroundColorSpan(adapter.context.getResources().getColor(R.color.search_match)), indexOf, length, 33);
                        numbersView.setText(spannableString);
                    }
                }
                // New listeners are made on every bind. The item and menu listeners keep the
                // bind-time position, while the highlight and share buttons use constructors that
                // take 1 and 2 with a byte instead of a position.
                noteViewHolder.itemView.setOnClickListener(new BookMarkClickListener(adapter, bookMarksPojo, position));
                noteViewHolder.menuButton.setOnClickListener(new ItemMenuListener(adapter, bookMarksPojo, position, 0));
                noteViewHolder.highlightButton.setOnClickListener(new BookMarkClickListener(adapter, bookMarksPojo, 1, (byte) 0));
                noteViewHolder.shareButton.setOnClickListener(new BookMarkClickListener(adapter, bookMarksPojo, 2, (byte) 0));
                return;
            }
            default: {
                HighlightViewHolder highlightHolder = (HighlightViewHolder) viewHolderBase;
                HighLightsPojo highLightsPojo = (HighLightsPojo) adapter.items.get(position);
                // Builds the reference as book, space, chapter, colon, verse, for example John
                // 3:16. It serves as both the title and the search target.
                StringBuilder sb = new StringBuilder();
                sb.append(highLightsPojo.getBookName());
                sb.append(" ");
                sb.append(highLightsPojo.getChapter());
                sb.append(":");
                sb.append(highLightsPojo.getVerseNumber());
                TextView titleView = highlightHolder.titleView;
                TextView subtitleView = highlightHolder.subtitleView;
                titleView.setText(sb.toString());
                TextView textView = highlightHolder.dateView;
                // In this branch, the view held as dateView shows the verse text, detailView shows
                // the current-time field, and subtitleView shows the inserted time.
                textView.setText(highLightsPojo.getText());
                Context context = adapter.context;
                // The font is loaded from assets again on every bind, for both text views.
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
                TextView timeView = highlightHolder.detailView;
                timeView.setText(highLightsPojo.getCurrentTime());
                timeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
                // An empty inserted time hides the subtitle (GONE). Otherwise the subtitle is
                // shown with that text.
                if (highLightsPojo.getInserted_time().equals("")) {
                    subtitleView.setVisibility(8);
                } else {
                    subtitleView.setVisibility(0);
                    subtitleView.setText(highLightsPojo.getInserted_time());
                }
                // mutate gives this card its own drawable state, so the tint does not carry over
                // to other cards using the same resource.
                Drawable drawable = context.getResources().getDrawable(R.drawable.card_note).mutate();
                int color;
                // The stored color must be digits. Values 1 to 13 pick highlight_1 to
                // highlight_13, any other number falls back to highlight_1, and non-numeric text
                // makes parseInt throw.
                switch (Integer.parseInt(highLightsPojo.getColor())) {
                    case 1:
                        color = context.getResources().getColor(R.color.highlight_1);
                        break;
                    case 2:
                        color = context.getResources().getColor(R.color.highlight_2);
                        break;
                    case 3:
                        color = context.getResources().getColor(R.color.highlight_3);
                        break;
                    case 4:
                        color = context.getResources().getColor(R.color.highlight_4);
                        break;
                    case 5:
                        color = context.getResources().getColor(R.color.highlight_5);
                        break;
                    case 6:
                        color = context.getResources().getColor(R.color.highlight_6);
                        break;
                    case 7:
                        color = context.getResources().getColor(R.color.highlight_7);
                        break;
                    case 8:
                        color = context.getResources().getColor(R.color.highlight_8);
                        break;
                    case 9:
                        color = context.getResources().getColor(R.color.highlight_9);
                        break;
                    case 10:
                        color = context.getResources().getColor(R.color.highlight_10);
                        break;
                    case 11:
                        color = context.getResources().getColor(R.color.highlight_11);
                        break;
                    case 12:
                        color = context.getResources().getColor(R.color.highlight_12);
                        break;
                    case 13:
                        color = context.getResources().getColor(R.color.highlight_13);
                        break;
                    default:
                        color = context.getResources().getColor(R.color.highlight_1);
                        break;
                }
                drawable.setTint(color);
                highlightHolder.containerLayout.setBackground(drawable);
                // Uses the same first-match coloring as mode 0, but on the reference title. For
                // John 3:16 and query 3:1 the span covers indexes 5 to 8.
                if (adapter.searchActive && sb.toString().toLowerCase().contains(adapter.searchText.toLowerCase())) {
                    int indexOf = sb.toString().toLowerCase().indexOf(adapter.searchText.toLowerCase());
                    int length = adapter.searchText.length() + indexOf;
                    if (indexOf == -1) {
                        titleView.setText(sb.toString());
                    } else {
                        SpannableString spannableString = new SpannableString(sb.toString());
                        spannableString.setSpan(new ForegroundColorSpan(adapter.context.getResources().getColor(R.color.search_match)), indexOf, length, 33);
                        titleView.setText(spannableString);
                    }
                }
                // Both listeners keep the bound highlight and its bind-time position.
                highlightHolder.iconView.setOnClickListener(new ItemMenuListener(adapter, highLightsPojo, position, 1));
                highlightHolder.itemView.setOnClickListener(new HighlightClickListener(adapter, highLightsPojo, position));
                return;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolderBase) {
        switch (mode) {
            case 0: {
                NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolderBase;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolderBase) {
        switch (mode) {
            case 0: {
                NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolderBase;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final Filter getFilter() {
        // Both modes return the single filter made in the constructor.
        switch (this.mode) {
            case 0:
                return (SearchFilter) filter;
            default:
                return (SearchFilter) filter;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                View view = Helpers.inflate(parent, R.layout.note_card_item, parent, false);
                VerseListAdapter store = this;
                NoteViewHolder noteViewHolder = new NoteViewHolder(view);
                noteViewHolder.verseNumbersView = (TextView) view.findViewById(R.id.note_verse_numbers);
                noteViewHolder.timeView = (TextView) view.findViewById(R.id.note_time);
                noteViewHolder.verseView = (TextView) view.findViewById(R.id.note_verse_text);
                noteViewHolder.versionView = (TextView) view.findViewById(R.id.text_version);
                MaterialCardView materialCardView = (MaterialCardView) view.findViewById(R.id.prayerNoteCard);
                noteViewHolder.menuButton = (ImageView) view.findViewById(R.id.note_menu_button);
                noteViewHolder.highlightButton = (ImageView) view.findViewById(R.id.note_highlight_button);
                noteViewHolder.shareButton = (ImageView) view.findViewById(R.id.note_share_button);
                // Card clicks go to the holder, which reads items back through this adapter.
                noteViewHolder.clickHandler = store;
                materialCardView.setOnClickListener(noteViewHolder);
                return noteViewHolder;
            }
            default: {
                // Highlight holders get no click listeners here; onBindViewHolder attaches them on
                // each bind.
                View view = Helpers.inflate(parent, R.layout.highlight_item, parent, false);
                HighlightViewHolder highlightHolder = new HighlightViewHolder(view);
                highlightHolder.titleView = (TextView) view.findViewById(R.id.highlight_title);
                highlightHolder.iconView = (ImageView) view.findViewById(R.id.highlight_icon);
                highlightHolder.subtitleView = (TextView) view.findViewById(R.id.highlight_subtitle);
                highlightHolder.containerLayout = (ConstraintLayout) view.findViewById(R.id.highlight_row);
                highlightHolder.dateView = (TextView) view.findViewById(R.id.highlight_date);
                highlightHolder.detailView = (TextView) view.findViewById(R.id.highlight_detail);
                return highlightHolder;
            }
        }
    }

    /**
     * Sets the reading target from the highlight. Its chapter and verse must be digits, or
     * parseInt throws before anything is saved.
     */
    public void navigateToHighlight(HighLightsPojo highLightsPojo) {
        this.bookName = highLightsPojo.getBookName();
        this.chapter = Integer.parseInt(highLightsPojo.getChapter());
        this.verse = Integer.parseInt(highLightsPojo.getVerseNumber());
        // The flag is set just before the check below, so the save always runs on this path.
        MainActivity.pendingRead = true;
        Highlights highlights = (Highlights) this.context;
        if (MainActivity.pendingRead) {
            // The saved position comes from the Highlights screen's highlightsAdapter. It carries
            // the values just set only when it is this adapter.
            ReadingTargetStore store = highlights.readingTarget;
            VerseListAdapter highlightsAdapter = highlights.highlightsAdapter;
            String book = highlightsAdapter.bookName;
            store.saveReadingPosition(highlightsAdapter.chapter, highlightsAdapter.verse, book);
        }
        highlights.onBackPressed();
    }
}
