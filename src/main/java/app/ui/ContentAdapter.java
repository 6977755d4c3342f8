/*
 * Serves four RecyclerView lists from one adapter. The constructor that is called fixes the mode,
 * and the meaning of several fields depends on that mode. View types mix the mode numbers
 * themselves (0, 2, 3) with private types 10 to 12 for the More grid row, link rows and ad slots,
 * so onCreateViewHolder can switch on one value. onBindViewHolder dispatches on holder class and
 * falls through to text rows, which are book names in MODE_BOOKS and verse sections otherwise.
 * MODE_MORE nests a MODE_GRID adapter inside its first row.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;

import app.ui2.BookSelectFragment;
import app.ui2.CardItem;
import app.ui2.ContentInsetsListener;
import app.ui2.GridOwner;
import app.ui2.GridItemHolder;
import app.ui2.CardItemHolder;
import app.ui2.LinkItemHolder;
import app.ui2.MenuClickListener;
import app.ui2.LinkItem;
import app.ui2.MoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for several content lists; the constructor picks the mode:
 * <ul>
 *     <li>{@link #MODE_TOPICAL}: the verses of a topic, one row per reference with copy and share;
 *     a null section is an ad slot.</li>
 *     <li>{@link #MODE_MORE}: the More screen, a card grid on top and the link rows below.</li>
 *     <li>{@link #MODE_GRID}: a card grid (More screen or Home menu); a tap goes to MenuClickListener.</li>
 *     <li>{@link #MODE_BOOKS}: the book picker; extra holds the current query.</li>
 * </ul>
 */
public final class ContentAdapter extends RecyclerView.Adapter {
    public static final int MODE_TOPICAL = 0;
    public static final int MODE_MORE = 1;
    public static final int MODE_GRID = 2;
    public static final int MODE_BOOKS = 3;

    /**
     * Private view types start at 10 so they can never clash with the mode values 0 to 3 that
     * getItemViewType also returns.
     */
    private static final int TYPE_GRID = 10;
    private static final int TYPE_LINK = 11;
    private static final int TYPE_AD = 12;

    public final int mode;
    /**
     * The Context rows are shown in (the activity, or the fragment's context).
     */
    public Object payload;
    /**
     * The screen fragment (MoreFragment, BookSelectFragment), null otherwise.
     */
    public Object fragment;
    /**
     * Grid: the menu's owner (GridOwner for More, ContentInsetsListener for Home).
     * Books: the current query.
     */
    public Object extra;
    /**
     * Holds sections, cards or book names, depending on mode; in MODE_MORE it holds only the
     * cards, which all sit in row 0.
     */
    public final List items;
    /**
     * Set only in MODE_MORE, the only mode in which getItemCount and binding read it.
     */
    public List menuItems;
    public String version;
    public String topic;

    /**
     * Topical verses: sections are VerseSection (name = reference, entries = VerseItem).
     */
    public ContentAdapter(Context context, List sections, String version, String topic) {
        this.mode = MODE_TOPICAL;
        this.payload = context;
        this.items = sections;
        this.version = version;
        this.topic = topic;
    }

    /**
     * More screen: the cards in a grid at position 0, then one row per menu item.
     */
    public ContentAdapter(MoreFragment fragment, List cards, List menuItems) {
        this.mode = MODE_MORE;
        this.fragment = fragment;
        this.items = cards;
        this.menuItems = menuItems;
    }

    /**
     * Card grid. extra is a ContentInsetsListener for the Home menu; anything else is the More menu.
     */
    public ContentAdapter(List cards, Object extra) {
        // payload and fragment stay null in grid mode; binding card rows reads only items and
        // extra.
        this.mode = MODE_GRID;
        this.items = cards;
        this.extra = extra;
    }

    /**
     * Book picker: one row per book name.
     */
    public ContentAdapter(BookSelectFragment fragment, List books) {
        // extra starts null, so every book is shown without highlighting until a query is set.
        this.mode = MODE_BOOKS;
        this.fragment = fragment;
        this.items = books;
    }

    /**
     * Reference in the first line, then each verse as "number text", then the store promotion.
     */
    public String buildShareText(String reference, ArrayList verses) {
        // Example: reference "John 3:16", version "kjv" and one verse 16 "For God so loved " give
        // "John 3:16 (KJV)\n\n16 For God so loved\n", followed by the promotion text.
        StringBuilder sb = new StringBuilder();
        sb.append(reference);
        if (version != null) {
            sb.append(" (").append(version.toUpperCase()).append(")");
        }
        sb.append("\n\n");
        for (Object o : verses) {
            VerseItem verse = (VerseItem) o;
            sb.append(verse.verseNumber).append(" ").append(verse.text.trim()).append("\n");
        }
        return sb.toString()
                + "\nGet the latest Verse Keeper with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.versekeeper";
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == MODE_MORE) {
            // Position 0 is always the grid row; every row below is a link row whose menu index is
            // position - 1.
            return position == 0 ? TYPE_GRID : TYPE_LINK;
        }
        // A null section is an ad slot.
        if (mode == MODE_TOPICAL && items.get(position) == null) {
            return TYPE_AD;
        }
        // Otherwise the mode number serves as the view type: 0 for topical sections, 2 for cards,
        // 3 for book rows.
        return mode;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case MODE_MORE:
                // the card grid takes one row
                return 1 + menuItems.size();
            default:
                return items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // MODE_TOPICAL (0) and any unknown type reach default and build a topical section row.
        switch (viewType) {
            case TYPE_GRID:
                return new GridItemHolder(this, inflater.inflate(R.layout.more_grid_row, parent, false));
            case TYPE_LINK:
                return new LinkItemHolder(this, inflater.inflate(R.layout.more_link_item, parent, false));
            case TYPE_AD:
                return new NativeAdHolder(inflater.inflate(R.layout.native_ad_row, parent, false));
            case MODE_GRID:
                return new CardItemHolder(this, inflater.inflate(R.layout.more_card_item, parent, false));
            case MODE_BOOKS: {
                View view = inflater.inflate(R.layout.item_chapter, parent, false);
                TextViewHolder holder = new TextViewHolder(view);
                // Book rows set only the title; subtitle is left unset.
                holder.title = (TextView) view.findViewById(R.id.item_textView);
                return holder;
            }
            default: {
                View view = inflater.inflate(R.layout.topical_section_item, parent, false);
                TextViewHolder holder = new TextViewHolder(view);
                holder.title = (TextView) view.findViewById(R.id.topical_reference);
                holder.subtitle = (TextView) view.findViewById(R.id.topical_verses);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NativeAdHolder) {
            // No native ad is loaded into the slot, so the template stays collapsed.
            ((NativeAdHolder) viewHolder).templateView.setVisibility(View.GONE);
            return;
        }
        if (viewHolder instanceof GridItemHolder) {
            GridItemHolder holder = (GridItemHolder) viewHolder;
            MoreFragment moreFragment = (MoreFragment) fragment;
            // Rebuilt on every bind, so a refresh of row 0 picks up the day/night card label.
            holder.recyclerView.setAdapter(new ContentAdapter(items, new GridOwner(moreFragment)));
            return;
        }
        if (viewHolder instanceof LinkItemHolder) {
            LinkItemHolder holder = (LinkItemHolder) viewHolder;
            // Row 1 shows menuItems[0] because row 0 is the grid.
            int index = position - 1;
            LinkItem item = (LinkItem) menuItems.get(index);
            holder.icon.setImageResource(item.iconRes);
            holder.label.setText(item.title);
            holder.itemView.setOnClickListener(new MenuClickListener(holder, index, 3));
            return;
        }
        if (viewHolder instanceof CardItemHolder) {
            CardItemHolder holder = (CardItemHolder) viewHolder;
            CardItem card = (CardItem) items.get(position);
            holder.icon.setImageResource(card.icon);
            // card.color must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
            // text throws IllegalArgumentException.
            holder.icon.setColorFilter(Color.parseColor(card.color));
            holder.label.setText(card.title);
            // Kind 2 marks the Home menu (extra is a ContentInsetsListener) and kind 1 marks
            // everything else; the listener gets this adapter and the card position.
            holder.itemView.setOnClickListener(new MenuClickListener(this, position, extra instanceof ContentInsetsListener ? 2 : 1));
            return;
        }
        TextViewHolder holder = (TextViewHolder) viewHolder;
        if (mode == MODE_BOOKS) {
            String book = (String) items.get(position);
            String query = (String) extra;
            // Case-insensitive and first match only; a null or empty query gives -1 and the plain
            // name. Example: book "Genesis" and query "NES" lowercase to "genesis" and "nes",
            // found at 2, so characters 2 to 4 are bolded.
            int start = query == null || query.isEmpty() ? -1 : book.toLowerCase().indexOf(query.toLowerCase());
            if (start >= 0) {
                SpannableString highlighted = new SpannableString(book);
                highlighted.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(highlighted);
            } else {
                holder.title.setText(book);
            }
            // The lambda captures this row's book, so a tap selects the name bound at that moment.
            holder.itemView.setOnClickListener(v -> ((BookSelectFragment) fragment).selectBook(book));
            return;
        }
        // Every other row is a topical section; its entries are joined as "number text" lines.
        VerseSection section = (VerseSection) items.get(position);
        Context context = (Context) payload;
        holder.title.setText(section.name);
        holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "verdana.ttf"));
        StringBuilder verses = new StringBuilder();
        for (Object o : section.entries) {
            VerseItem verse = (VerseItem) o;
            // A newline goes before every entry except the first, so the text never ends with a
            // line break and a one-verse section has none.
            if (verses.length() > 0) {
                verses.append("\n");
            }
            verses.append(verse.verseNumber).append(" ").append(verse.text);
        }
        holder.subtitle.setText(verses.toString());
        holder.subtitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "gentium_book_basic.ttf"));
        holder.subtitle.setLineSpacing(0.0F, 1.4F);
        // Copy and share both receive this section; WordShareClickListener kind 0 is used for copy
        // and kind 1 for share.
        holder.itemView.findViewById(R.id.topical_copy).setOnClickListener(new WordShareClickListener(this, section, 0));
        holder.itemView.findViewById(R.id.topical_share).setOnClickListener(new WordShareClickListener(this, section, 1));
    }
}
