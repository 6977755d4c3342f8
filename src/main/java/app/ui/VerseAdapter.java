/*
 * Binds the verses of one chapter to RecyclerView rows, optionally pairing each with the verse at
 * the same index of a second translation. Rows are styled from saved font preferences, search
 * matches and stored highlight colors. Row listeners drive a multi-select mode whose shared state
 * is selectedPositions, isSelecting and showActions. startSelection enters that mode and, the
 * first time, swaps a horizontal color picker into the supplied RecyclerView, sharing the verse
 * and selection lists with it. Toolbar buttons act on the selection, buildShareText turns it into
 * text, and clearSelection ends it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;

import app.data.BibleRepository;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class VerseAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Read only while highlightSearch is true, and then it must be non-null, because binding calls
     * isEmpty on it.
     */
    public String searchQuery;
    public boolean highlightSearch = false;
    /**
     * The same filter instance is returned by every getFilter call; it is built with this adapter
     * and selector 1.
     */
    public final SearchFilter verseFilter = new SearchFilter(this, 1);
    /**
     * One entry per adapter position, cast to VerseItem on each read; getItemCount takes its size
     * from here, and the color picker receives the same list reference.
     */
    public final List items;
    /**
     * Read only when hasSecondary is set, at the same index as items, so it must then be at least
     * as long as items or binding throws.
     */
    public final List secondaryItems;
    public final Context context;
    public final String fontStyle;
    public final int fontSize;
    public boolean hasSecondary;
    /**
     * A snapshot taken at construction, so later adds or removes on items do not change it.
     */
    public final ArrayList itemsCopy;
    /**
     * Assigned only in parallel mode and left null otherwise.
     */
    public ArrayList secondaryItemsCopy;
    public final ArrayList selectedItems = new ArrayList<>();
    public boolean isSelecting = false;
    public boolean showActions = false;
    /**
     * Adapter positions of the chosen rows, as Integers. toggleSelection keeps them sorted
     * ascending, and buildShareText emits verses in that order. The color picker holds this same
     * list as selectedIds.
     */
    public final ArrayList selectedPositions = new ArrayList<>();
    /**
     * Makes the color picker get installed into recyclerView at most once for the adapter's
     * lifetime.
     */
    public boolean isListLoaded = false;
    public final ConstraintLayout toolbar;
    public final ConstraintLayout progressView;
    public final String versionAbbrev;
    public final String bookName;
    public final String chapterNumber;
    public final ImageView shareButton;
    public final String bookTitle;
    /**
     * The list that startSelection fills with the color picker adapter and a horizontal layout
     * manager.
     */
    public final RecyclerView recyclerView;
    public final int themeId;
    public final int bookId;
    public final int chapterId;
    /**
     * Points to this adapter and is handed to the color picker as its callback.
     */
    public final VerseAdapter selfRef;


    /**
     * The copy, highlight, note, bookmark and clear layouts are used only to attach listeners and
     * are not kept. If hasSecondary is true, secondaryItems must be non-null, or the copy below
     * throws.
     */
    public VerseAdapter(Context context, ArrayList items, ArrayList secondaryItems, boolean hasSecondary, ConstraintLayout toolbar,
                        String versionAbbrev, int chapterId, int bookId, ConstraintLayout copy, ConstraintLayout highlight, ConstraintLayout note, ConstraintLayout progressView, String bookTitle, ConstraintLayout bookmark, ConstraintLayout clear, RecyclerView recyclerView, ImageView shareButton, int themeId, String bookName, String ChapterNumber) {
        this.context = context;
        this.hasSecondary = hasSecondary;
        this.items = items;
        itemsCopy = new ArrayList<>(items);
        this.secondaryItems = secondaryItems;
        if(hasSecondary) {
            secondaryItemsCopy = new ArrayList<>(secondaryItems);
        }

        this.toolbar=toolbar;
        this.versionAbbrev=versionAbbrev;
        this.bookName=bookName;
        this.chapterNumber=ChapterNumber;
        this.chapterId=chapterId;
        this.bookId=bookId;

        this.progressView=progressView;
        this.shareButton=shareButton;
        this.bookTitle=bookTitle;
        this.recyclerView=recyclerView;
        this.themeId=themeId;


        //get night mode preference
        SharedPreferences prefs = context.getSharedPreferences("day_night",Context.MODE_PRIVATE);
        boolean isPreceeding = prefs.getBoolean("IS_NIGHT",false);

        //get font style and size
        SharedPreferences style_prefs = context.getSharedPreferences("fontStylePrefs", Context.MODE_PRIVATE);
        // Font style and size are read once here, so a preference change takes effect only in a
        // newly built adapter.
        fontStyle = style_prefs.getString("fontStyle", "default");

        SharedPreferences preferences = context.getSharedPreferences("fontSizePrefs", Context.MODE_PRIVATE);
        // Defaults to 24 when no size is saved; binding passes it to setTextSize, which treats the
        // number as scaled pixels.
        fontSize = preferences.getInt("fontSize", 24);

        // Each listener gets this adapter plus an action code matching the layout it sits on: 0
        // clear, 1 copy, 2 bookmark, 3 highlight, 4 note.
        clear.setOnClickListener(new ItemClickListener(this,0));
        copy.setOnClickListener(new ItemClickListener(this,1));
        bookmark.setOnClickListener(new ItemClickListener(this,2));
        highlight.setOnClickListener(new ItemClickListener(this,3));
        note.setOnClickListener(new ItemClickListener(this,4));
        selfRef = this;

    }

    /**
     * Static, so the adapter is passed in explicitly. Confirming calls deleteNote with its toast
     * enabled, Cancel only dismisses, and the dialog can also be cancelled. Any exception while
     * building or showing it is swallowed, so no dialog appears. Example subtitle for bookName
     * "John", chapter "3" and verse "16": "Note for : John 3:16".
     */
    public static void showDeleteNoteDialog(VerseAdapter verseAdapter, VerseItem item) {
        try {
            String Title = "Delete this note?";
            String subTitle = "Note for : "+verseAdapter.bookName+" "+verseAdapter.chapterNumber+":"+item.verseNumber;
            String Delete = "Delete";
            String cancel = "Cancel";

            Context context = verseAdapter.context;

            FancyAlertDialog.Builder builder = FancyAlertDialog.Builder.with(context);
            WeakReference reference = new WeakReference<>(context);
            builder.setIcon(2131165591, View.VISIBLE);
            builder.setNegativeBtnBackground(((Context) reference.get()).getResources().getColor(2131035033));
            builder.setPositiveBtnBackground(((Context) reference.get()).getResources().getColor(2131034955));
            builder.setBackgroundColor(((Context) reference.get()).getResources().getColor(2131034955));
            builder.setTitle(Title);
            builder.setMessage(subTitle);
            builder.setNegativeBtnText(cancel);
            builder.setPositiveBtnText(Delete);
            builder.isCancellable(true);
            builder.onPositiveClicked(actionId -> {
                verseAdapter.deleteNote(item,true);
                actionId.dismiss();
            });
            builder.onNegativeClicked(actionId -> {
                actionId.dismiss();
            });
            builder.build().show();

        } catch (Exception ignored) {

        }
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so it never shows at full opacity before
     * the 120 ms fade to 1 starts.
     */
    public static void fadeIn(ConstraintLayout View) {
            View.setAlpha(0f);
            View.setVisibility(View.VISIBLE);
            View.animate().alpha(1f).setDuration(120).start();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View View = Helpers.inflate(parent, 2131427399, parent, false);
        VerseViewHolder viewHolder = new VerseViewHolder(View);
        viewHolder.primaryBody = View.findViewById(2131231772);
        viewHolder.secondaryBody = View.findViewById(2131231773);
        viewHolder.primaryVerseRef = View.findViewById(2131231821);
        viewHolder.secondaryVerseRef = View.findViewById(2131231822);
        viewHolder.bookmarkIcon = View.findViewById(2131231233);
        viewHolder.noteIcon = View.findViewById(2131231234);
        viewHolder.itemLayout = View.findViewById(2131231033);
        viewHolder.actionsLayout = View.findViewById(2131231039);
        viewHolder.headerLayout = View.findViewById(2131231029);

        return viewHolder;
    }

    @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position) {
            VerseViewHolder holder = (VerseViewHolder) viewHolder;
            Context context1 = context;

                if (position>=0&&position < items.size()){
                    VerseItem item = (VerseItem) items.get(position);
                    VerseItem secondaryItem=null;

                    // The header shows only in parallel mode, and the secondary verse is read at
                    // the same index as the primary one.
                    if(hasSecondary){
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        secondaryItem = (VerseItem) secondaryItems.get(position);
                    }else{
                        holder.headerLayout.setVisibility(View.GONE);
                    }

                    TextView textView = holder.primaryBody;
                    View layout = holder.itemLayout;
                    View itemView=holder.itemView;
                    ConstraintLayout actionsLayout = holder.actionsLayout;
                    ImageView noteIcon = holder.noteIcon;
                    ImageView bookmarkIcon = holder.bookmarkIcon ;
                    TextView secondaryTextView = holder.secondaryBody;

                    // Size is set on the primary view for every row; parallel mode sets it on the
                    // secondary view too.
                    textView.setTextSize(fontSize);

                    if(hasSecondary)
                    {
                        secondaryTextView.setTextSize(fontSize);
                        textView.setTextSize(fontSize);

                        // The names are tested by separate ifs, but they are all distinct, so at
                        // most one matches. An unknown name leaves the typeface as the view
                        // already had it. Asset fonts are loaded again from assets on every bind.
                        if (fontStyle.equals("default")) {
                            Typeface default_font = Typeface.createFromAsset(context1.getAssets(), "gentium_book_basic.ttf");
                            textView.setTypeface(default_font);
                            secondaryTextView.setTypeface(default_font);
                        }
                        if (fontStyle.equals("ariel")) {
                            Typeface ariel = Typeface.createFromAsset(context1.getAssets(), "ArialMT.ttf");
                            textView.setTypeface(ariel);
                            secondaryTextView.setTypeface(ariel);
                        }
                        if (fontStyle.equals("courier")) {
                            Typeface courier = Typeface.createFromAsset(context1.getAssets(), "courier.ttf");
                            textView.setTypeface(courier);
                            secondaryTextView.setTypeface(courier);
                        }
                        if (fontStyle.equals("gfzemen")) {
                            Typeface gfzemen = Typeface.createFromAsset(context1.getAssets(), "gfzemen.ttf");
                            textView.setTypeface(gfzemen);
                            secondaryTextView.setTypeface(gfzemen);
                        }
                        if (fontStyle.equals("helvetica")) {
                            Typeface helvetica = Typeface.createFromAsset(context1.getAssets(), "helvetica.ttf");
                            textView.setTypeface(helvetica);
                            secondaryTextView.setTypeface(helvetica);
                        }
                        if (fontStyle.equals("timesNewRoman")) {
                            Typeface timesNewRoman = Typeface.createFromAsset(context1.getAssets(), "TimesNewRomanPSMT.ttf");
                            textView.setTypeface(timesNewRoman);
                            secondaryTextView.setTypeface(timesNewRoman);
                        }
                        if (fontStyle.equals("verdana")) {
                            Typeface verdana = Typeface.createFromAsset(context1.getAssets(), "verdana.ttf");
                            textView.setTypeface(verdana);
                            secondaryTextView.setTypeface(verdana);
                        }
                        if (fontStyle.equals("sans_serif")) {
                            textView.setTypeface(Typeface.SANS_SERIF);
                            secondaryTextView.setTypeface(Typeface.SANS_SERIF);
                        }
                        if (fontStyle.equals("serif")) {
                            textView.setTypeface(Typeface.SERIF);
                            secondaryTextView.setTypeface(Typeface.SERIF);
                        }
                        if (fontStyle.equals("monospace")) {
                            textView.setTypeface(Typeface.MONOSPACE);
                            secondaryTextView.setTypeface(Typeface.MONOSPACE);
                        }
                    }else
                    {

                        // Single-column mode styles only the primary view and leaves the secondary
                        // view untouched.
                        if (fontStyle.equals("default")) {
                            Typeface default_font = Typeface.createFromAsset(context1.getAssets(), "gentium_book_basic.ttf");
                            textView.setTypeface(default_font);
                        }
                        if (fontStyle.equals("ariel")) {
                            Typeface ariel = Typeface.createFromAsset(context1.getAssets(), "ArialMT.ttf");
                            textView.setTypeface(ariel);
                        }
                        if (fontStyle.equals("courier")) {
                            Typeface courier = Typeface.createFromAsset(context1.getAssets(), "courier.ttf");
                            textView.setTypeface(courier);
                        }
                        if (fontStyle.equals("gfzemen")) {
                            Typeface gfzemen = Typeface.createFromAsset(context1.getAssets(), "gfzemen.ttf");
                            textView.setTypeface(gfzemen);
                        }
                        if (fontStyle.equals("helvetica")) {
                            Typeface helvetica = Typeface.createFromAsset(context1.getAssets(), "helvetica.ttf");
                            textView.setTypeface(helvetica);
                        }
                        if (fontStyle.equals("timesNewRoman")) {
                            Typeface timesNewRoman = Typeface.createFromAsset(context1.getAssets(), "TimesNewRomanPSMT.ttf");
                            textView.setTypeface(timesNewRoman);
                        }
                        if (fontStyle.equals("verdana")) {
                            Typeface verdana = Typeface.createFromAsset(context1.getAssets(), "verdana.ttf");
                            textView.setTypeface(verdana);
                        }
                        if (fontStyle.equals("sans_serif")) {
                            textView.setTypeface(Typeface.SANS_SERIF);
                        }
                        if (fontStyle.equals("serif")) {
                            textView.setTypeface(Typeface.SERIF);
                        }
                        if (fontStyle.equals("monospace")) {
                            textView.setTypeface(Typeface.MONOSPACE);
                        }
                    }

                    // Set secondary body
                    if(hasSecondary) {
                        // Line spacing is 1.4 times normal and letter spacing is 0.02 em. The
                        // subpixel flag is ORed in so the paint's other flags survive.
                        secondaryTextView.setText(secondaryItem.text);
                        secondaryTextView.setLineSpacing(0.0f, 1.4f);
                        secondaryTextView.setLetterSpacing(0.02f);
                        secondaryTextView.setPaintFlags(secondaryTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                    }

                    // Plain text goes in first; the search and highlight steps below may replace
                    // it with styled text.
                    textView.setText(item.text);
                    textView.setLineSpacing(0.0f, 1.4f);
                    textView.setLetterSpacing(0.02f);
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

                    if (highlightSearch) {
                        String verseText = item.text;
                        // Every occurrence gets colored and bolded. The search resumes at
                        // endIndex, so matches never overlap. Example: "Love is love" with query
                        // "love" lowercases to "love is love" and spans 0–4 and 8–12.
                        if (!searchQuery.isEmpty() && verseText.toLowerCase().contains(searchQuery)) {
                            SpannableString spannableString = new SpannableString(verseText);
                            String verseTextLower = verseText.toLowerCase();
                            String searchQueryLower = searchQuery.toLowerCase();

                            int startIndex = verseTextLower.indexOf(searchQueryLower);
                            while (startIndex >= 0) {
                                int endIndex = startIndex + searchQueryLower.length();

                                // Highlight the matched text with a foreground color
                                int highlightColor = ContextCompat.getColor(context1, 2131034959);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                                spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Make the matched text bold
                                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                spannableString.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                startIndex = verseTextLower.indexOf(searchQueryLower, endIndex);
                            }

                            textView.setText(spannableString);
                        } else {
                            // With no match, both texts are set back to plain strings, which
                            // removes any styling from this recycled view.
                            textView.setText(verseText);
                            if(hasSecondary) {
                                String secondaryVerseText = secondaryItem.text;
                                secondaryTextView.setText(secondaryVerseText);
                            }
                        }
                    }
                    TextView verseRef = holder.primaryVerseRef;
                    TextView secondaryRef = holder.secondaryVerseRef;

                    // verseNumber is a String here; the same value is concatenated in deleteNote
                    // and buildShareText.
                    verseRef.setText(item.verseNumber);
                    if(hasSecondary) {
                        secondaryRef.setText(secondaryItem.verseNumber);
                    }
                    // The stored code "0" means no highlight. Any other value is parsed as an int,
                    // so non-numeric text throws NumberFormatException. The new text is built from
                    // plain item.text, so it replaces any search spans set above. The secondary
                    // verse takes the primary verse's color.
                    if (!item.highlightColor.equals("0")) {
                        String colorWord = item.text;
                        SpannableString primaryContent = new SpannableString(colorWord);
                        int color = getHighlightColor(Integer.parseInt(item.highlightColor));

                        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
                        primaryContent.setSpan(backgroundColorSpan, 0, colorWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(primaryContent);
                        if(hasSecondary) {
                            String secondaryColorWord = secondaryItem.text;
                            SpannableString secondaryContent = new SpannableString(secondaryColorWord);

                            BackgroundColorSpan backgroundColorSpan1 = new BackgroundColorSpan(color);
                            secondaryContent.setSpan(backgroundColorSpan1, 0, secondaryColorWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            secondaryTextView.setText(secondaryContent);
                        }
                    }


                    // Visibility is set in both branches because recycled holders keep whatever
                    // the previous row set.
                    if (item.isBookmarked) {
                        bookmarkIcon.setVisibility(View.VISIBLE);
                    } else {
                        bookmarkIcon.setVisibility(View.GONE);
                    }

                    // Any non-empty note shows the note icon.
                    if (item.note.equals("")) {
                        noteIcon.setVisibility(View.GONE);
                    } else {
                        noteIcon.setVisibility(View.VISIBLE);
                    }


                    // Add bottom margin to the last item
                    if (position + 1 == getItemCount()) {
                        int marginBottomInPixels = (int) (80 * Resources.getSystem().getDisplayMetrics().density);

                        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottomInPixels);
                            itemView.requestLayout();
                        }
                    } else  {
                        // For other items, reset margins if needed
                        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                            int marginBottomInPixels = (int) (0 * Resources.getSystem().getDisplayMetrics().density);
                            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottomInPixels);
                            itemView.requestLayout();
                        }
                    }
                    // Listeners are recreated on each bind so they capture this row's item and
                    // holder. Icon code 0 is note and 1 is bookmark.
                    noteIcon.setOnClickListener(new VerseIconClickListener(this,item,0));
                    bookmarkIcon.setOnClickListener(new VerseIconClickListener(this,item,1));
                    layout.setOnLongClickListener(new LongClickListener(this,holder));
                    layout.setOnClickListener(new VerseRowOrAllowClickListener(0,this,holder));

                    // showActions applies to every row bound while it is set.
                    // onViewAttachedToWindow then decides per row from selectedPositions.
                    if (showActions) {
                        fadeIn(actionsLayout);
                    }else{
                        actionsLayout.setVisibility(View.GONE);
                    }
                    actionsLayout.invalidate();
                    return;

                }

                // Position out of range: report it
                try
                {
                    // Uses the default locale and time zone. Because child() treats '/' as a path
                    // separator, this date is split into nested day, month and "year time" nodes
                    // when written.
                    Date d = new Date();
                    SimpleDateFormat simpleCurrentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String current_date = simpleCurrentDate.format(d);

                    SharedPreferences prefs1 = context1.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
                    boolean isPreciding = prefs1.getBoolean("default",false);

                    // References to the database nodes
                    DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("Highlights");
                    DatabaseReference myRef1 = FirebaseDatabase.getInstance().getReference("BookMarks");
                    DatabaseReference myRef2 = FirebaseDatabase.getInstance().getReference("Notes");
                    // Only the Error reference is written to below.
                    DatabaseReference myRef3 = FirebaseDatabase.getInstance().getReference("Error");


                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser currentUser = auth.getCurrentUser();
                    String email=null;
                    if (currentUser != null) {
                        email = currentUser.getUid();
                    }

                    // A report is written only for a signed-in user whose flag under "default" in
                    // loggedInWithGoogle is true or whose email is verified. In that case email
                    // holds the uid, so the child key is non-null.
                    boolean is_admin = currentUser != null && (isPreciding || currentUser.isEmailVerified());
                    String model = Build.MODEL;
                    String  androidversions = Build.VERSION.RELEASE;

                    // The value is the device model, then a space, then the OS release string.
                    String value = model + " " + androidversions;
                    if(is_admin) {

                        // The completion result is ignored, and any exception in this branch is
                        // swallowed by the empty catch.
                        myRef3.child(email)
                                .child(current_date)
                                .setValue(value)
                                .addOnCompleteListener(task -> { });
                    }

                }catch (Exception ex){}

        }

        @Override
        public final Filter getFilter() {
            return verseFilter;
        }

    @Override
    public final int getItemCount() {

        // A null list counts as zero rows rather than throwing.
        return items != null ? items.size() : 0;
    }


    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        VerseViewHolder vh = (VerseViewHolder) holder;
        int position = vh.getAdapterPosition();
        ConstraintLayout actionsLayout = vh.actionsLayout;
        if (selectedPositions.contains(position)) {
            fadeIn(actionsLayout);
        } else {
            actionsLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        VerseViewHolder vh = (VerseViewHolder) holder;
    }

    /**
     * The first tap on a position adds it and fades its actions in; a second tap removes it and
     * hides them.
     */
    public final void toggleSelection(VerseViewHolder holder) {
        int position = holder.getAdapterPosition();
        ConstraintLayout actionsLayout = holder.actionsLayout;

        if (!selectedPositions.contains(position)) {
            fadeIn(actionsLayout);
            selectedPositions.add(position);
        } else {
            actionsLayout.setVisibility(View.GONE);
            // Boxing is required here: remove(int) would delete by index instead of by value.
            selectedPositions.remove(Integer.valueOf(position));
        }
        // Sorting keeps the list ascending whatever the tap order; selecting 5 then 2 leaves [2,
        // 5].
        Collections.sort(selectedPositions);
    }

  /**
   * notifyDataSetChanged rebinds every row with showActions false, which hides all actions views.
   * isListLoaded and recyclerView's adapter are left as they are.
   */
  public final void clearSelection() {
        isSelecting = false;
        showActions = false;
        selectedPositions.clear();
        progressView.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * The note is cleared in three places: the repository entry, the in-memory item, and the
     * helper's record keyed "Book chapter:verse", such as "John 3:16". A null message throws when
     * unboxed in the if.
     */
    public final void deleteNote(VerseItem item, Boolean message) {
        String uniqueId = bookName + " " + chapterNumber + ":" + item.verseNumber ;

        BibleRepository repository = new BibleRepository(context,3);
        repository.updateNotes(bookName,chapterNumber, item.verseNumber, "");
        item.note="";

        // Initialize the database helper
        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(context);
        dbHelper.removeNote(uniqueId);
        notifyDataSetChanged();
        if(message) {
            Toast.makeText(context, "Note successfully deleted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires at least one selected position, or get(0) throws IndexOutOfBoundsException. Both
     * branches upper-case versionAbbrev into " (KJV) " form and end with the same fixed
     * promotional paragraph.
     */
    public final String buildShareText(){
        StringBuilder str = new StringBuilder();
        VerseItem item;
        String finalVerseContent="";
        String versionNameSelected = versionAbbrev;

        if(selectedPositions.size()>1){

            // Each verse contributes "number text" plus a blank line, in ascending position order.
            for (int i = 0; i < selectedPositions.size(); i++) {
                item = (VerseItem) items.get((Integer) selectedPositions.get(i));
                str.append(item.verseNumber).append(" ").append(item.text).append("\n\n");
            }
            finalVerseContent = str.toString();

            //version name in upper case
            versionNameSelected = versionNameSelected.toUpperCase();

            //add name of verson selected
            versionNameSelected = " (" + versionNameSelected + ") ";

            return  bookTitle + versionNameSelected
                    + "\n\n" + finalVerseContent + "\n\nGet the latest Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.scripturereader";
        }else {
            item = (VerseItem) items.get((Integer) selectedPositions.get(0));
            str.append(item.verseNumber).append(" ").append(item.text).append("\n\n");

            finalVerseContent = str.toString();

            //version name in upper case
            versionNameSelected = versionNameSelected.toUpperCase();

            //add name of verson selected
            versionNameSelected = " (" + versionNameSelected + ") ";

            String verseContent = item.verseNumber;

            Log.e("verseContent1", finalVerseContent);

            // Strip the leading verse number and spacing
            finalVerseContent = finalVerseContent.replaceFirst("[0-9]*", "");
            finalVerseContent = finalVerseContent.replaceFirst(" \u00A0" + "\u00A0", "");


            // A single verse puts its number in the heading instead. Example: bookTitle "John 3",
            // verse "16", version "kjv" gives "John 3:16 (KJV) ".
            return bookTitle + ":" + verseContent + versionNameSelected
                    + "\n\n" + finalVerseContent+ "\n\nGet the latest Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.scripturereader";

        }
    }

 /**
  * Maps highlight codes 1 to 13 to color resources. These are the same codes startSelection gives
  * the picker, and any other code falls back to code 1's color.
  */
 public final int getHighlightColor(int getColorValue){
    switch(getColorValue){
        case 1:
            return context.getResources().getColor(2131034279);
        case 3:
            return context.getResources().getColor(2131034285);
        case 4:
            return context.getResources().getColor(2131034286);
        case 5:
            return context.getResources().getColor(2131034287);
        case 2:
            return context.getResources().getColor(2131034284);
        case 6:
            return context.getResources().getColor(2131034288);
        case 7:
            return context.getResources().getColor(2131034289);
        case 8:
            return context.getResources().getColor(2131034290);
        case 9:
            return context.getResources().getColor(2131034291);
        case 10:
            return context.getResources().getColor(2131034280);
        case 11:
            return context.getResources().getColor(2131034281);
        case 12:
            return context.getResources().getColor(2131034282);
        case 13:
            return context.getResources().getColor(2131034283);
        default: //same as case 1
            return context.getResources().getColor(2131034279);
    }
}

    /**
     * On the first call after selection mode was off, it clears stale positions and shows
     * progressView. On the very first call ever, it also installs the color picker. Every call,
     * including later ones while already selecting, ends by toggling the tapped row.
     */
    public final void startSelection(VerseViewHolder holder) {
        if (!isSelecting) {
            isSelecting = false;
            showActions = false;
            selectedPositions.clear();
            progressView.setVisibility(View.GONE);
            isSelecting = true;
            progressView.setVisibility(View.VISIBLE);
            if (!isListLoaded) {
                isListLoaded = true;
                ArrayList<String> dummyData = new ArrayList<>();
                // Produces the codes "1" through "13", matching the cases in getHighlightColor.
                for (int i = 1; i < 14; i++) {
                    dummyData.add(String.valueOf(i));
                }
                ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter();
                colorPickerAdapter.context = context;
                colorPickerAdapter.colorCodes = dummyData;
                // The picker gets the same list objects by reference, so it sees later toggles and
                // edits to items without being refreshed.
                colorPickerAdapter.highlightItems = items;
                colorPickerAdapter.selectedIds = selectedPositions;
                colorPickerAdapter.callback = selfRef;
                colorPickerAdapter.actionButton = shareButton;
                colorPickerAdapter.bookName = bookName;
                colorPickerAdapter.chapter = chapterNumber;
                colorPickerAdapter.bookVersion = versionAbbrev;
                colorPickerAdapter.book = bookId;
                colorPickerAdapter.chapterCount = chapterId;
                BibleRepository repository = new BibleRepository(context,3);
                colorPickerAdapter.highlightStore =repository;
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(context);
                colorPickerAdapter.database=dbHelper;


                // Orientation 0 is horizontal and false means not reversed, which lays the color
                // choices out in one row.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
                recyclerView.setLayoutManager(layoutManager);
                // Set the RecyclerView adapter
                recyclerView.setAdapter(colorPickerAdapter);

            }
        }
        toggleSelection(holder);
    }
}
