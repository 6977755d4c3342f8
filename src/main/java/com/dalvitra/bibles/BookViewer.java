/*
 * Shows one chapter of a Bible book in a RecyclerView, with an optional parallel version list, and
 * reads it aloud through text-to-speech. onCreate takes book, version and chapter from the saved
 * state or the launching intent, then wires views and listeners and calls loadVerses, which passes
 * book number, chapter, version and parallel flag to BibleAsyncTask. setUpVerseList builds the
 * adapter over verseItems and parallelVerseItems, then restores the scroll position or starts
 * reading. Bottom sheets for font style, font size, audio and version choice read and write shared
 * preferences, and onResume swaps a version whose database file is absent for the first installed
 * one. Reading state is shared by speakChapter, resumeSpeech, scrollToVerse and stopSpeech through
 * speechStartIndex, startSpeechOnLoad and the play button.
 */
package com.dalvitra.bibles;

import androidx.core.view.ViewCompat;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.BackPressHandler;
import app.ui.FontSheetDismissListener;
import androidx.recyclerview.widget.RecyclerView;

import app.data.BibleRepository;

import app.ui.ReviewListener;
import app.ui.AdSetupTask;
import app.ui.VersionSelectListener;
import app.ui.ScrollPositionListener;
import app.ui.FontStyleListener;
import app.ui.FontSizeSeekListener;
import app.ui.MultiActionClickListener;
import app.ui.SpeechAdjustClickListener;
import app.ui.SpeechDismissListener;
import app.ui.PlaybackClickListener;
import app.ui.TtsInitListener;
import app.ui.BookViewerSpeechListener;
import app.ui.VersionCodeAndName;
import app.ui.BibleDatabaseHelper;
import app.ui.BibleAsyncTask;
import app.ui.SearchQueryListener;
import app.ui.VerseAdapter;
import app.ui.VerseItem;
import app.ui.SpeechProgressListener;

import app.callbacks.MultiCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdView;
import com.google.android.material.divider.MaterialDivider;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import layout.VerseLayoutManager;

import receivers.DownloadReceiver;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

import com.google.android.material.internal.EdgeToEdgeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public and several helpers are static methods that take the activity as an argument,
 * so the listener classes built here with a BookViewer reference can read and change the same
 * state.
 */
public class BookViewer extends AppCompatActivity {
    public static final int DEFAULT_PLACEHOLDER = 0;
    public BibleRepository bookCatalog;
    public String bookName;
    public String bookVersion;
    public String parallelVersion;
    public int chapterNumber;
    public int chapterCount;
    /**
     * A one-shot flag: setUpVerseList zeroes scrollPosition instead of scrolling to it, then
     * clears the flag, so only the next load is affected.
     */
    public boolean resetScroll = false;
    /**
     * Adapter position restored after a load. onCreate takes it from the intent extra
     * "lastPosition" when that is nonzero, otherwise from lastPositionPrefs under book name plus
     * chapter, for example key "Genesis3".
     */
    public int scrollPosition = 0;
    public final boolean versionDialogEnabled = true;


    // settings menu popup
    public BottomSheetDialog versionDialog,settingsDialog;
    public RecyclerView verseList;
    public ConstraintLayout topBar, bottomBar, chapterNavLayout,zoomInLayout,zoomOutLayout,
            speechPlayLayout,speechPauseLayout,scrollTopLayout,parallelLayout;
    /**
     * lastPositionPrefs is the "lastPosition" file and showParallelPrefs the "showParallel" file;
     * reviewPrefs is not assigned in this class.
     */
    public SharedPreferences lastPositionPrefs,showParallelPrefs,reviewPrefs;
    public TextView versionLabelPrimary, versionLabelParallel, versionLabelMenu,titleView;
    public ImageView playButton,speakIcon;

    public int openCount;
    /**
     * ttsPrimary reads the whole chapter and resumed runs, and only it gets progress and
     * completion listeners; ttsSecondary is used only by speakFirstVerse.
     */
    public TextToSpeech ttsPrimary;
    public TextToSpeech ttsSecondary;
    public Menu optionsMenu;
    public ProgressBar progressBar;
    public VerseAdapter verseAdapter;
    /**
     * Boxed, so syncParallelLists checks it for null first; onCreate fills it from prefs with
     * default true before any unboxing use.
     */
    public Boolean parallelMode;
    /**
     * Raw lists of VerseItem, so each get is cast. In parallel mode syncParallelLists pads them to
     * equal length.
     */
    public ArrayList verseItems,parallelVerseItems;
    public FrameLayout adContainer;
    public AdView adView;
    public ReviewManager reviewManager;
    /**
     * Loaded in onCreate from "AudioSettingsPrefs" with defaults 0.7 and 1.0, and applied to the
     * engine before every speak run.
     */
    public float speechRate,voicePitch;



    /**
     * Zero-based index into verseItems where resumeSpeech starts reading. scrollToVerse sets it to
     * the verse number minus one, so "5" gives 4; stopSpeech puts back 1000, and with fewer than
     * 1001 items resumeSpeech then queues no verse text.
     */
    public int speechStartIndex = 1000;
    public int bookNumber ;
    /**
     * Read by setUpVerseList: when true, the newly built list is scrolled to the top and
     * speakChapter starts. stopSpeech clears it.
     */
    public boolean startSpeechOnLoad = false;
    public boolean restoreScroll = false;
    /**
     * Set only when the intent carried a nonzero "lastPosition", that is, when the chapter was
     * opened at a position passed in rather than one read from prefs.
     */
    public boolean fromLastPosition = false;
    public boolean reviewDue = false;
    public ImageView searchIcon;

    /**
     * goBack sets this to true right before dispatching a back press.
     */
    public boolean exitRequested = true;
    public boolean speechStopped = false;
    /**
     * Registered in onResume and unregistered in onPause and onDestroy, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    public final DownloadReceiver downloadReceiver = new DownloadReceiver(this, 3);

    /**
     * Pads the shorter of the two lists with blank VerseItems so both have the same size and a
     * position means the same row in each. Each pad entry has text " " and copies verse number,
     * book, chapter and version from the entry at the same index in the longer list. Example: 25
     * primary and 23 parallel items gives parallel entries 23 and 24 built from primary 23 and 24.
     * Nothing changes when parallel mode is off or null, when either list is null, or when the
     * sizes already match.
     */
    public static void syncParallelLists(BookViewer context) {
        try {
            // parallelMode is a Boolean, so the null check must come before unboxing.
            if (context.parallelMode != null && context.parallelMode) {
                if (context.verseItems == null || context.parallelVerseItems == null) return;

                int primarySize = context.verseItems.size();
                int parallelSize = context.parallelVerseItems.size();

                if (primarySize == parallelSize) return;

                if (primarySize > parallelSize) {
                    for (int i = parallelSize; i < primarySize; i++) {
                        VerseItem primaryItem = (VerseItem) context.verseItems.get(i);
                        context.parallelVerseItems.add(new VerseItem(" ",
                                primaryItem.verseNumber,
                                primaryItem.book,
                                primaryItem.chapter,
                                primaryItem.version));
                    }
                } else {
                    for (int i = primarySize; i < parallelSize; i++) {
                        VerseItem parallelItem = (VerseItem) context.parallelVerseItems.get(i);
                        context.verseItems.add(new VerseItem(" ",
                                parallelItem.verseNumber,
                                parallelItem.book,
                                parallelItem.chapter,
                                parallelItem.version));
                    }
                }

                // Logged only after padding; the equal-size case returns early and logs nothing.
                Log.d("BookViewer", "\u2705 Parallel lists synced: Size1=" + context.verseItems.size()
                        + ", Size2=" + context.parallelVerseItems.size());
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of a list entry, is only logged, and the lists
            // may then be left partly padded.
            Log.e("BookViewer", "\u26a0 Error balancing parallel lists: " + e.getMessage());
        }
    }


    /**
     * Opens the audio sheet, whose controls change pitch and rate through listeners. Each listener
     * gets the label it updates and the same prefs file; the trailing int picks its action.
     */
    public final void showAudioSettingsDialog(View parent) {
        settingsDialog = new BottomSheetDialog(this);

        // With attachToRoot false the parent group only supplies layout params; the view is
        // attached later by setContentView.
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.audio,
                (ViewGroup) parent.findViewById(R.id.bottomScroll),
                false
        );
        TextView resetPitch = dialogView.findViewById(R.id.pitchReset);
        TextView pitchValue = dialogView.findViewById(R.id.pitch);
        TextView increasePitch = dialogView.findViewById(R.id.pitchUp);
        TextView increaseRate = dialogView.findViewById(R.id.speechUp);
        TextView decreaseRate = dialogView.findViewById(R.id.speechDown);
        TextView rateValue = dialogView.findViewById(R.id.speed);
        Button btnApply = dialogView.findViewById(R.id.btnApply);
        // Same file onCreate reads voicePitch and speechRate from, so values saved through these
        // listeners take effect on the next onCreate at least.
        SharedPreferences prefs= getSharedPreferences("AudioSettingsPrefs", MODE_PRIVATE);


        // Labels show the current values cut to one decimal plus "f"; a rate of 0.7f gives "0.7f".
        pitchValue.setText(roundToOneDecimal(voicePitch)+"f");
        rateValue.setText(roundToOneDecimal(speechRate)+"f");


        btnApply.setOnClickListener(new MultiActionClickListener(this, pitchValue, rateValue, prefs, 0));

        resetPitch.setOnClickListener(new SpeechAdjustClickListener(this, pitchValue, prefs, 0));

        increasePitch.setOnClickListener(new SpeechAdjustClickListener(this, pitchValue, prefs, 1));

        increaseRate.setOnClickListener(new SpeechAdjustClickListener(this, rateValue, prefs, 3));

        decreaseRate.setOnClickListener(new SpeechAdjustClickListener(this, rateValue, prefs, 2));

        // Tapping outside closes the sheet, which runs the dismiss listener below just as a normal
        // close does.
        settingsDialog.setCanceledOnTouchOutside(true);




        settingsDialog.setOnDismissListener(new SpeechDismissListener(this, prefs));

        settingsDialog.setContentView(dialogView);
        settingsDialog.show();
    }

    /**
     * Opens the font size sheet. The seek bar, preview and "N sp" label start from the stored
     * size, and FontSizeSeekListener gets the label and prefs to update as the bar moves.
     */
    public final void showFontSizeDialog(View parent) {
        settingsDialog = new BottomSheetDialog(this);

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.fontsize,
                (ViewGroup) parent.findViewById(R.id.fontLayout),
                false
        );

        SharedPreferences prefs =getSharedPreferences("fontSizePrefs", MODE_PRIVATE);
        // 22 sp is used until a size has been saved under "fontSize".
        int currentSize = prefs.getInt("fontSize", 22);

        TextView preview = dialogView.findViewById(R.id.quoteFont);
        TextView label = dialogView.findViewById(R.id.quoteFontText);
        SeekBar seekBar = dialogView.findViewById(R.id.fontSize);


        // The bar spans 0 to 30, and SeekBar clamps progress to that range; the preview and label
        // still show the stored value unclamped. A stored 22 shows "22 sp".
        seekBar.setMax(30);
        seekBar.setProgress(currentSize);
        preview.setTextSize(currentSize);
        label.setText(currentSize + " sp");

        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, label, prefs, 0));

        settingsDialog.setCanceledOnTouchOutside(true);

        settingsDialog.setOnDismissListener(new FontSheetDismissListener(this, 1));

        settingsDialog.setContentView(dialogView);
        settingsDialog.show();
    }

    /**
     * Called by stopSpeech to undo the accent colour that scrollToVerse puts on verse numbers.
     */
    public final void resetVerseColors() {
        try {
            // Restores the default colour on every verse-number label that is laid out; rows off
            // screen are skipped. One try wraps the whole loop, so a row that throws ends the pass.
            for (int y = 0; y < this.verseItems.size(); y++) {
                RecyclerView.ViewHolder holder = this.verseList.findViewHolderForAdapterPosition(y);
                if (holder == null) continue;
                ((TextView) holder.itemView.findViewById(R.id.verseNumberHolder)).setTextColor(getResources().getColor(R.color.textColorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a verse number as a string and moves the reading highlight there. For "5":
     * speechStartIndex becomes 4, the list scrolls to position 5, row 4 goes back to the primary
     * colour and row 5 gets the accent colour. For "0" the index and the clearing step are skipped
     * and only row 0 is highlighted.
     */
    public final void scrollToVerse(String verseNumberStr) {
        if (!verseNumberStr.equals("0")) {
            // This parse is outside any try, so a non-numeric string throws out of the method
            // before anything is recoloured.
            speechStartIndex = Integer.parseInt(verseNumberStr) - 1;
        }

        try {
            // Each step has its own try, so a row that is not laid out, which makes
            // findViewHolderForAdapterPosition return null, fails only that step and the rest
            // still run.
            verseList.smoothScrollToPosition(Integer.parseInt(verseNumberStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clear the highlight of the previous verse
        try {
            if (!verseNumberStr.equals("0")) {
                ((TextView) this.verseList.findViewHolderForAdapterPosition(Integer.parseInt(verseNumberStr) - 1).itemView.findViewById(R.id.verseNumberHolder)).setTextColor(getResources().getColor(R.color.textColorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // highlight the verse being read
        try {
            ((TextView) this.verseList.findViewHolderForAdapterPosition(Integer.parseInt(verseNumberStr)).itemView.findViewById(R.id.verseNumberHolder)).setTextColor(getResources().getColor(R.color.colorAccent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the number equals the list size, the row just coloured is set back to the primary
        // colour, and any failure here is dropped without a trace.
        try {
            if (Integer.parseInt(verseNumberStr) == verseItems.size() && !verseNumberStr.equals("0")) {
                ((TextView) this.verseList.findViewHolderForAdapterPosition(Integer.parseInt(verseNumberStr)).itemView.findViewById(R.id.verseNumberHolder)).setTextColor(getResources().getColor(R.color.textColorPrimary));
            }
        } catch (Exception ignored) {
        }

    }


    /**
     * Shows book name and chapter, for example "Genesis 3".
     */
    public final void updateTitle() {
        titleView.setText(bookName +" "+ chapterNumber);

    }


    /**
     * Shows a one-time guide overlay pointing at the given view. The flag in
     * "logBookViewerInitOpen" decides whether it has been shown, and any exception while building
     * or showing it is swallowed.
     */
    public final void showTutorial(TextView view) {
        SharedPreferences tutorialPrefs = getSharedPreferences("logBookViewerInitOpen", 0);
        boolean isAppOpened = tutorialPrefs.getBoolean("isOpened", false);
        SharedPreferences.Editor editor = tutorialPrefs.edit();
        if (!isAppOpened) {
            try {
                // The flag is saved before the overlay is built, so if building or showing throws,
                // the guide is still marked as shown and will not appear on later launches.
                editor.putBoolean("isOpened", true);
                editor.apply();
                Typeface contentFont = Typeface.SANS_SERIF;
                Typeface titleFont = Typeface.SERIF;
                // MultiCallback with index 19 receives the overlay's dismiss event.
                MultiCallback tutorialListener = new MultiCallback(this, 19);
                GuideView.Builder overlay = new GuideView.Builder(this).setTargetView(view);
                overlay.setGravity(Gravity.auto);
                overlay.setDismissType(DismissType.anywhere);
                overlay.setPointerType(PointerType.arrow);
                float density = getResources().getDisplayMetrics().density;
                overlay.setTitle("Switching Bible Versions");
                overlay.setContentText("Click to change between Bible versions .....");
                if (titleFont != null) {
                    overlay.setTitleTypeFace(titleFont);
                }
                if (contentFont != null) {
                    overlay.setContentTypeFace(contentFont);
                }
                overlay.setGuideListener(tutorialListener);
                overlay.build().show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Resets the reading state, stops the primary engine and restores the play icon. The engine
     * stop and the UI reset are in separate tries, so a failing engine still leaves the icon and
     * verse colours reset.
     */
    public final void stopSpeech() {
        speechStartIndex = 1000;
        // A chapter loaded after a stop is not read aloud on its own.
        startSpeechOnLoad = false;
        try {
            if (this.ttsPrimary != null) {
                this.ttsPrimary.stop();
                speechStartIndex = 1000;
            }
        } catch (Exception ignored) {
        }
        try {
            resetVerseColors();
            this.playButton.setImageResource(R.drawable.ic_play);
            this.playButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            speechStartIndex = 1000;

        } catch (Exception ignored) {
        }
    }

    public final void updateVersionLabels() {
        // bookVersion must not be null, since a string switch on null throws. Unknown codes fall
        // back to their uppercased form. versionLabelMenu is only set in onCreateOptionsMenu, so
        // before that only the primary label is set.
        switch (this.bookVersion) {
            case "niv":
                this.versionLabelPrimary.setText("NIV\u25bc  ");
                break;
            case "nlt":
                this.versionLabelPrimary.setText("NLT\u25bc  ");
                break;
            case "nkjv":
                this.versionLabelPrimary.setText("NKJV\u25bc  ");
                break;
            case "kjv":
                this.versionLabelPrimary.setText("KJV\u25bc  ");
                break;
            case "esv":
                this.versionLabelPrimary.setText("ESV\u25bc  ");
                break;
            case "msg":
                this.versionLabelPrimary.setText("MSG\u25bc  ");
                break;
            case "csb":
                this.versionLabelPrimary.setText("CSB\u25bc  ");
                break;
            case "amp":
                this.versionLabelPrimary.setText("AMP\u25bc  ");
                break;
            default:
                this.versionLabelPrimary.setText(bookVersion.toUpperCase() + "\u25bc  ");
                break;
        }
        if (this.versionLabelMenu == null) return;
        // Same mapping for the action-bar label, though several codes get three trailing spaces
        // here instead of two.
        switch (bookVersion) {
            case "niv":
                this.versionLabelMenu.setText("NIV\u25bc  ");
                break;
            case "nlt":
                this.versionLabelMenu.setText("NLT\u25bc  ");
                break;
            case "nkjv":
                this.versionLabelMenu.setText("NKJV\u25bc   ");
                break;
            case "kjv":
                this.versionLabelMenu.setText("KJV\u25bc  ");
                break;
            case "esv":
                this.versionLabelMenu.setText("ESV\u25bc   ");
                break;
            case "msg":
                this.versionLabelMenu.setText("MSG\u25bc   ");
                break;
            case "csb":
                this.versionLabelMenu.setText("CSB\u25bc   ");
                break;
            case "amp":
                this.versionLabelMenu.setText("AMP\u25bc   ");
                break;
            default:
                this.versionLabelMenu.setText(bookVersion.toUpperCase() + "\u25bc   ");
                break;
        }
    }

    /**
     * parallelVersion must not be null, since a string switch on null throws; onCreate and
     * onResume set it from "bookVersion2" prefs first. Unknown codes are uppercased, so "rsv"
     * shows "RSV▼".
     */
    public final void updateParallelVersionLabel() {
        switch (this.parallelVersion) {
            case "niv":
                this.versionLabelParallel.setText("NIV\u25bc");
                break;
            case "nlt":
                this.versionLabelParallel.setText("NLT\u25bc");
                break;
            case "nkjv":
                this.versionLabelParallel.setText("NKJV\u25bc");
                break;
            case "kjv":
                this.versionLabelParallel.setText("KJV\u25bc ");
                break;
            case "esv":
                this.versionLabelParallel.setText("ESV\u25bc");
                break;
            case "msg":
                this.versionLabelParallel.setText("MSG\u25bc");
                break;
            case "csb":
                this.versionLabelParallel.setText("CSB\u25bc");
                break;
            case "amp":
                this.versionLabelParallel.setText("AMP\u25bc");
                break;
            default:
                this.versionLabelParallel.setText(parallelVersion.toUpperCase() + "\u25bc");
                break;
        }
    }



    /**
     * Needs optionsMenu, which is only set in onCreateOptionsMenu. The title names the mode a tap
     * switches to: "Day Mode" while night is stored.
     */
    public final void updateNightModeItem() {
        MenuItem nightItem = this.optionsMenu.findItem(R.id.night);
        if (getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
            nightItem.setTitle("Day Mode");
        } else {
            nightItem.setTitle("Night Mode");
        }
    }

    /**
     * The order matters: identity fields and bookNumber must be set before the scroll key is built
     * and before loadVerses, and the version label views must exist before their labels are
     * written.
     */
    @Override  public final void   onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_viewer);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        SharedPreferences dayNightPrefs = getSharedPreferences("day_night", 0);
        this.lastPositionPrefs = getSharedPreferences("lastPosition", 0);
        this.bookCatalog = new BibleRepository(this, 3);
        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.main);
        // In night mode the status bar is drawn by the window and coloured darkPrimaryDark, and
        // translucency is cleared so the colour shows.
        if (dayNightPrefs.getBoolean("IS_NIGHT", false)) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.darkPrimaryDark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After recreation the four fields come from the bundle keys written by
        // onSaveInstanceState; chapterCount is restored rather than looked up again.
        if (savedInstanceState != null) {
            try {
                this.bookName = savedInstanceState.getString("bookNameB");
                this.bookVersion = savedInstanceState.getString("bookVersionB");
                this.chapterNumber = savedInstanceState.getInt("chapterNumberB");
                this.chapterCount = savedInstanceState.getInt("chapterCountB");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A fresh launch needs extras bookName, bookVersion and chapterNumber, with the
            // chapter as a string such as "3"; none of this is in a try, so missing extras throw.
            this.bookName = getIntent().getExtras().getString("bookName");
            this.bookVersion = getIntent().getExtras().getString("bookVersion");
            this.chapterNumber = Integer.parseInt(getIntent().getExtras().getString("chapterNumber"));
            // The chapter count is looked up by book name in the repository.
            this.chapterCount = this.bookCatalog.getChapterCount(String.valueOf(this.bookName));

        }

        // Runs on both paths: the repository returns the book number as a string, which is parsed
        // here for loadVerses and the adapter.
        this.bookNumber = Integer.parseInt(this.bookCatalog.getBookNumber(this.bookName));
        try {

            // getInt yields 0 when the extra is absent, so 0 means "use the saved position for
            // this book and chapter".
            String value = String.valueOf(getIntent().getExtras().getInt("lastPosition"));
            if (Integer.parseInt(value) == 0) {
                this.scrollPosition = this.lastPositionPrefs.getInt(this.bookName + this.chapterNumber, 0);
            } else {
                this.scrollPosition = getIntent().getExtras().getInt("lastPosition");
                this.fromLastPosition = true;
            }
        } catch (Exception ignored) {
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.verseList = (RecyclerView) findViewById(R.id.hymn);
        this.topBar = (ConstraintLayout) findViewById(R.id.navigation);
        this.bottomBar = (ConstraintLayout) findViewById(R.id.bottomNav);
        this.chapterNavLayout = (ConstraintLayout) findViewById(R.id.chapnavBar);
        this.versionLabelPrimary = (TextView) findViewById(R.id.versionLabel);
        this.versionLabelParallel = (TextView) findViewById(R.id.versionLabel2);
        this.playButton = (ImageView) findViewById(R.id.play);
        this.speakIcon = (ImageView) findViewById(R.id.speak);
        this.speakIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        this.zoomOutLayout = (ConstraintLayout) findViewById(R.id.zoomOutLayout);
        this.zoomInLayout = (ConstraintLayout) findViewById(R.id.zoomInLayout);
        this.speechPlayLayout = (ConstraintLayout) findViewById(R.id.speechPlayLayout);
        this.speechPauseLayout = (ConstraintLayout) findViewById(R.id.speechStopLayout);
        this.scrollTopLayout = (ConstraintLayout) findViewById(R.id.scrollTopLayout);
        this.parallelLayout = (ConstraintLayout) findViewById(R.id.versionLabel2Layout);
        ConstraintLayout chapterNav = (ConstraintLayout) findViewById(R.id.chapnavLayout);
        this.showParallelPrefs = getSharedPreferences("showParallel", 0);
        // Parallel mode is on unless it has been stored as off.
        this.parallelMode = this.showParallelPrefs.getBoolean("isParallel", true);
        // The parallel version lives in the "bookVersion2" file, apart from the primary version's
        // "bookVersion" file, and defaults to "kjv".
        this.parallelVersion = getSharedPreferences("bookVersion2", 0).getString("version", "kjv");
        if (this.parallelMode) {
            this.updateParallelVersionLabel();
            this.versionLabelPrimary.setVisibility(View.VISIBLE);
            this.versionLabelParallel.setVisibility(View.VISIBLE);
        } else {
            this.versionLabelPrimary.setVisibility(View.INVISIBLE);
            this.versionLabelParallel.setVisibility(View.INVISIBLE);
        }

        this.updateTitle();
        // The parallel layout starts hidden whatever the mode.
        this.parallelLayout.setVisibility(View.GONE);


        // Must follow the assignments above, since the request is built from bookNumber,
        // chapterNumber, bookVersion and parallelMode.
        loadVerses();
        reviewManager = ReviewManagerFactory.create(this);
        // The int picks the click action; this class uses values 0 to 7 across onCreate and
        // onCreateOptionsMenu, one per view.
        this.versionLabelPrimary.setOnClickListener(new PlaybackClickListener(this, 5));

        this.versionLabelParallel.setOnClickListener(new PlaybackClickListener(this, 6));
        this.chapterNavLayout.setOnClickListener(new PlaybackClickListener(this, 7));
        this.playButton.setOnClickListener(new PlaybackClickListener(this, 0));



        this.speakIcon.setOnClickListener(new PlaybackClickListener(this, 1));
        bottomBar.setOnClickListener(new PlaybackClickListener(this, 2));




        try {
            // From SDK 35 the window is laid out edge to edge, and insets for the main layout are
            // handled by ReviewListener; any failure is ignored.
            if (Build.VERSION.SDK_INT >= 35) { EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                      View  mainLayout = findViewById(R.id.main);
                ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new ReviewListener(this, 0));

            }
        } catch (Exception ignored) {
        }




        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Registered with this activity as lifecycle owner, so the handler is dropped when the
        // activity is destroyed; goBack reaches it through onBackPressed.
        BackPressHandler callback = new BackPressHandler(3, this, false);
        this.getOnBackPressedDispatcher().addCallback(this, callback);


        BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(this);
        // Runs on every onCreate, including recreation from saved state, so each creation inserts
        // a history row for the book, chapter, version and chapter count.
        dbHelper.insertHistory(this.bookName, String.valueOf(chapterNumber), this.bookVersion, String.valueOf(chapterCount));

        // text to speech

        SharedPreferences prefs = getSharedPreferences("AudioSettingsPrefs", MODE_PRIVATE);
        this.voicePitch = prefs.getFloat("voicePitch", 1.0f);
        this.speechRate = prefs.getFloat("speechRate", 0.7f);
        try {
            // Both engines start with their own init listener. Only the primary engine gets
            // progress and completion listeners, which tie finished utterances back to this
            // activity.
            this.ttsPrimary = new TextToSpeech(this, new TtsInitListener(0));
            this.ttsSecondary = new TextToSpeech(this, new TtsInitListener(1));

            this.ttsPrimary.setOnUtteranceProgressListener(new SpeechProgressListener(0));
            this.ttsPrimary.setOnUtteranceCompletedListener(new BookViewerSpeechListener(this));

        } catch (Exception ignored) {
        }

        try {
            // Keeps the display on while a chapter is shown or read aloud.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }
        // Ad setup runs on a new background thread so onCreate does not wait for it.
        Thread adThread = new Thread(new AdSetupTask(this, 0));
            adThread.start();
    }

    /**
     * Builds the action bar: search field, search icon, night mode item and version label.
     * optionsMenu is saved first, since updateNightModeItem reads it.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        this.optionsMenu = menu;
        SearchView searchView = (SearchView) menu.findItem(R.id.searchView).getActionView();
        this.searchIcon = (ImageView) menu.findItem(R.id.versionPaste).getActionView();
        this.searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
        this.searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColor_));
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action.
        searchView.setImeOptions(6);
        searchView.setQueryHint("Search verse");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
        updateNightModeItem();
        try {
            // versionLabelMenu must be assigned before updateVersionLabels, which skips the menu
            // label while it is null. A failure here is swallowed, and the search icon listener
            // below is still set.
            this.versionLabelMenu = (TextView) menu.findItem(R.id.bibleVersion).getActionView();
            this.updateVersionLabels();
            this.versionLabelMenu.setTextSize(20.0f);
            this.versionLabelMenu.setTextColor(getResources().getColor(R.color.textColor_));
            this.versionLabelMenu.setOnClickListener(new PlaybackClickListener(this, 3));
            // On first launch the guide overlay points at this menu label.
            this.showTutorial(this.versionLabelMenu);
        } catch (Exception e) {

        }
        this.searchIcon.setOnClickListener(new PlaybackClickListener(this, 4));
        return true;
    }





    /**
     * DecimalFormat "#.#" keeps at most one fraction digit and drops a trailing zero, so 1.0f
     * gives "1", parsed back to 1.0, and 0.7f gives "0.7". If the formatted string does not parse,
     * for example with a comma decimal separator in the default locale, the unrounded value is
     * returned.
     */
    public static double roundToOneDecimal(float value) {
        DecimalFormat df = new DecimalFormat("#.#");
        try {
            String formatted = df.format(value);
            return Double.parseDouble(formatted);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public final void   onDestroy() {
        super.onDestroy();
        // One try covers all steps, so if an engine throws, the receiver is not unregistered.
        // onPause has usually unregistered it already; unregistering again throws and the
        // exception is swallowed.
        try {
            // Each engine is stopped before shutdown so queued utterances end first.
            if (this.ttsPrimary != null) {
                this.ttsPrimary.stop();
                this.ttsPrimary.shutdown();
            }
            if (this.ttsSecondary != null) {
                this.ttsSecondary.stop();
                this.ttsSecondary.shutdown();
            }
            unregisterReceiver(this.downloadReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches on the menu item id; every branch returns true, so no item falls through to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Flips both AppCompat's default night mode and the stored flag that onCreate and
        // updateNightModeItem read, then retitles the item.
        if (R.id.night == id) {
            SharedPreferences dayNightPrefs = getSharedPreferences("day_night", 0);
            SharedPreferences.Editor editor = dayNightPrefs.edit();
            if (dayNightPrefs.getBoolean("IS_NIGHT", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                editor.putBoolean("IS_NIGHT", false);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                editor.putBoolean("IS_NIGHT", true);
            }
            editor.apply();
            updateNightModeItem();
            return true;
        } else if (R.id.converter == id) {
            // Opens the font style sheet. It is kept in versionDialog, the same field the version
            // sheet uses.
            View anchor = this.titleView;
            this.versionDialog = new BottomSheetDialog(this);
            // With attachToRoot false the looked-up group only supplies layout params.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.font_style, (ViewGroup) anchor.findViewById(R.id.fontStyleLayout), false);
            ((ScrollView) dialogView.findViewById(R.id.listScroll)).setNestedScrollingEnabled(false);
            SharedPreferences fontStylePrefs = getSharedPreferences("fontStylePrefs", 0);
            String fontStyle = fontStylePrefs.getString("fontStyle", "default");
            ImageView checkDefault = (ImageView) dialogView.findViewById(R.id.checkDefault);
            ImageView checkArial = (ImageView) dialogView.findViewById(R.id.checkArial);
            ImageView checkCourier = (ImageView) dialogView.findViewById(R.id.checkCourier);
            ImageView checkGfzemen = (ImageView) dialogView.findViewById(R.id.checkGfzemen);
            ImageView checkHelvetica = (ImageView) dialogView.findViewById(R.id.checkHelvetica);
            ImageView checkTimes = (ImageView) dialogView.findViewById(R.id.checkTimes);
            ImageView checkVerdana = (ImageView) dialogView.findViewById(R.id.checkVerdana);
            ImageView checkSansSerif = (ImageView) dialogView.findViewById(R.id.checkSansSerif);
            ImageView checkSerif = (ImageView) dialogView.findViewById(R.id.checkSerif);
            ImageView checkMonospace = (ImageView) dialogView.findViewById(R.id.checkMonospace);
            // All ten marks are hidden first and then the stored style's mark is shown, so at most
            // one is visible; an unrecognised stored value leaves none shown. The default is
            // "default".
            checkVerdana.setVisibility(View.GONE);
            checkTimes.setVisibility(View.GONE);
            checkHelvetica.setVisibility(View.GONE);
            checkGfzemen.setVisibility(View.GONE);
            checkCourier.setVisibility(View.GONE);
            checkArial.setVisibility(View.GONE);
            checkDefault.setVisibility(View.GONE);
            checkSansSerif.setVisibility(View.GONE);
            checkSerif.setVisibility(View.GONE);
            checkMonospace.setVisibility(View.GONE);
            // Each stored key marks its own row. Stored keys are
            // compared exactly, including the spelling "ariel".
            if (fontStyle.equals("monospace")) {
                checkMonospace.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("sans_serif")) {
                checkSansSerif.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("serif")) {
                checkSerif.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("default")) {
                checkDefault.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("ariel")) {
                checkArial.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("courier")) {
                checkCourier.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("gfzemen")) {
                checkGfzemen.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("helvetica")) {
                checkHelvetica.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("timesNewRoman")) {
                checkTimes.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("verdana")) {
                checkVerdana.setVisibility(View.VISIBLE);
            }
            TextView arialText = (TextView) dialogView.findViewById(R.id.arialText);
            TextView courierText = (TextView) dialogView.findViewById(R.id.courierText);
            TextView gfzemenText = (TextView) dialogView.findViewById(R.id.gfzemenText);
            TextView helveticaText = (TextView) dialogView.findViewById(R.id.helveticaText);
            TextView timesText = (TextView) dialogView.findViewById(R.id.timesText);
            TextView verdanaText = (TextView) dialogView.findViewById(R.id.verdanaText);
            TextView sansSerifText = (TextView) dialogView.findViewById(R.id.sansSerifText);
            TextView serifText = (TextView) dialogView.findViewById(R.id.serifText);
            TextView monospaceText = (TextView) dialogView.findViewById(R.id.monospaceText);
            // Each row label is drawn in its own typeface so the choice can be previewed; six come
            // from asset files and three are system typefaces.
            arialText.setTypeface(Typeface.createFromAsset(getAssets(), "ArialMT.ttf"));
            courierText.setTypeface(Typeface.createFromAsset(getAssets(), "courier.ttf"));
            gfzemenText.setTypeface(Typeface.createFromAsset(getAssets(), "gfzemen.ttf"));
            helveticaText.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica.ttf"));
            timesText.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));
            verdanaText.setTypeface(Typeface.createFromAsset(getAssets(), "verdana.ttf"));
            sansSerifText.setTypeface(Typeface.SANS_SERIF);
            serifText.setTypeface(Typeface.SERIF);
            monospaceText.setTypeface(Typeface.MONOSPACE);
            // one row per font choice; the listener's index selects the style
            dialogView.findViewById(R.id.monospaceRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 0));
            dialogView.findViewById(R.id.sansSerifRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 1));
            dialogView.findViewById(R.id.serifRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 2));
            dialogView.findViewById(R.id.defaultRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 3));
            dialogView.findViewById(R.id.arialRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 4));
            dialogView.findViewById(R.id.courierRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 5));
            dialogView.findViewById(R.id.gfzemenRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 6));
            dialogView.findViewById(R.id.helveticaRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 7));
            dialogView.findViewById(R.id.timesRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 8));
            dialogView.findViewById(R.id.verdanaRow).setOnClickListener(new FontStyleListener(this, fontStylePrefs, 9));
            this.versionDialog.setDismissWithAnimation(true);
            this.versionDialog.setContentView(dialogView);
            this.versionDialog.show();
            return true;
        } else if (R.id.pdf == id) {
            showFontSizeDialog(this.titleView);
            return true;
        } else if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.subject == id) {

                showAudioSettingsDialog(this.titleView);

            return true;
        } else {
                showFontSizeDialog(this.titleView);
            return true;
        }
    }

    /**
     * Converts dp to pixels by density, cutting off the fraction: with density 2.75, dp(11) is
     * 30.25, which gives 30.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Unregistering a receiver that is not registered throws; that exception is swallowed here.
     */
    @Override
    public final void   onPause() {
        super.onPause();
        try {
            unregisterReceiver(this.downloadReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * onResume sets this; onPause leaves it as is.
     */
    public boolean resumed = false;

    /**
     * Brings the play icon in line with the engine, registers the receiver, then checks that the
     * primary and, in parallel mode, the parallel version databases are present.
     */
    @Override
    public final void   onResume() {
        super.onResume();
        resumed = true;

        try {
            // If ttsPrimary is null this throws, and since both steps share one try,
            // registerReceiver is then skipped for this resume.
            if (this.ttsPrimary.isSpeaking()) {
                this.playButton.setImageResource(R.drawable.ic_pause);
                this.playButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                this.playButton.setImageResource(R.drawable.ic_play);
                this.playButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
            }

            registerReceiver(this.downloadReceiver, new IntentFilter("mkdfnasnfani"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the chosen version's database file is absent, the first present one in list order
        // is saved to "bookVersion", made current and loaded. Example: "msg" absent, kjv absent,
        // niv present gives niv. If none is present, nothing changes.
        if (!this.getDatabasePath("bible_" + this.bookVersion).exists()) {
            String[] fallbackVersions = {"kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv"};
            for (String version : fallbackVersions) {
                if (this.getDatabasePath("bible_" + version).exists()) {
                    SharedPreferences versionPrefs = getSharedPreferences("bookVersion", MODE_PRIVATE);
                    SharedPreferences.Editor versionEditor = versionPrefs.edit();
                    versionEditor.putString("version", version);
                    versionEditor.apply();
                    this.bookVersion = version;
                    this.updateVersionLabels();

                    loadVerses();
                    Log.d("BibleCheck", "Fallback version selected: " + version);
                    break;
                }
            }
        } else {
            Log.d("BibleCheck", "Selected version exists: " + this.bookVersion);
        }

        // The parallel check also tries "rsv" and saves to "bookVersion2". It reloads too, so a
        // resume that swaps both versions starts two loads.
        if (this.parallelMode) {
            if (!this.getDatabasePath("bible_" + parallelVersion).exists()) {

                String[] fallbackVersions = {"kjv", "niv","nlt","csb","esv","amp", "nkjv","rsv"};
                for (String version : fallbackVersions) {
                    if (this.getDatabasePath("bible_" + version).exists()) {
                        SharedPreferences versionPrefs = getSharedPreferences("bookVersion2", MODE_PRIVATE);
                        SharedPreferences.Editor versionEditor = versionPrefs.edit();
                        versionEditor.putString("version", version);
                        versionEditor.apply();
                        this.parallelVersion = version;
                        this.updateVersionLabels();
                        this.updateParallelVersionLabel();
                        this.loadVerses();
                        Log.d("BibleCheck", "Fallback version selected: " + version);
                        break;
                    }
                }
            } else {
                Log.d("BibleCheck", "Selected version exists: " + parallelVersion);
            }
        }
    }

    /**
     * The "B"-suffixed keys are the ones onCreate reads back when savedInstanceState is not null.
     */
    @Override
    public final void   onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            savedInstanceState.putString("bookNameB", this.bookName);
            savedInstanceState.putString("bookVersionB", this.bookVersion);
            savedInstanceState.putInt("chapterNumberB", this.chapterNumber);
            savedInstanceState.putInt("chapterCountB", this.chapterCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every parameter travels as a string: parallelMode becomes "true" or "false", and the
     * chapter, for example, "3".
     */
    public final void loadVerses() {
        String[] params = new String[]{String.valueOf(this.bookNumber), String.valueOf(this.chapterNumber), this.bookVersion, String.valueOf(this.parallelMode)};
        new BibleAsyncTask(this, 2).execute(params);
    }

    /**
     * Adds two children to the list for each version: a clickable row with a check mark and "CODE
     * - Name", such as "NIV - New International Version", then a divider row. The check mark and
     * the accent colour appear only when the code equals selectedCode.
     */
    public final void addVersionRow(LinearLayout list, VersionCodeAndName version, String selectedCode, boolean isFirstVersion) {
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setId(View.generateViewId());
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        TypedValue outValue = new TypedValue();
        // Resolving selectableItemBackground from the theme gives the row the theme's touch
        // feedback background.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        itemLayout.setBackgroundResource(outValue.resourceId);
        // 16 is Gravity.CENTER_VERTICAL and orientation 0 is horizontal.
        itemLayout.setGravity(16);
        itemLayout.setOrientation(0);
        itemLayout.setPadding(dp(11), dp(11), dp(11), dp(11));
        ImageView checkIcon = new ImageView(this);
        checkIcon.setId(View.generateViewId());
        checkIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(30), dp(30)));
        checkIcon.setImageResource(R.drawable.pend);
        checkIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_));
        checkIcon.setVisibility(version.code.equals(selectedCode) ? View.VISIBLE : View.GONE);
        TextView versionText = new TextView(this);
        versionText.setId(View.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.setMargins(dp(25), 0, 0, 0);
        versionText.setLayoutParams(textParams);
        versionText.setText(version.code.toUpperCase() + " - " + version.name);
        versionText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        versionText.setTextSize(16.0f);
        if (version.code.equals(selectedCode)) {
            versionText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        itemLayout.addView(checkIcon);
        itemLayout.addView(versionText);
        LinearLayout dividerLayout = new LinearLayout(this);
        dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        dividerLayout.setGravity(16);
        dividerLayout.setOrientation(0);
        ConstraintLayout outerCard = new ConstraintLayout(this);
        outerCard.setLayoutParams(new ConstraintLayout.LayoutParams(-1,-2));
        MaterialDivider divider = new MaterialDivider(this, (AttributeSet) null);
        // The divider is full width and 2 dp tall.
        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(-1, dp(2));
        // 0 anchors the divider to the parent
        dividerParams.startToStart = 0;
        dividerParams.endToEnd = 0;
        dividerParams.topToTop = 0;
        divider.setLayoutParams(dividerParams);
        outerCard.addView(divider);
        dividerLayout.addView(outerCard);
        // isFirstVersion is passed through to the listener with the chosen version.
        itemLayout.setOnClickListener(new VersionSelectListener(this , version , isFirstVersion, 0));
        list.addView(itemLayout);
        list.addView(dividerLayout);
    }

    /**
     * Opens the version sheet, listing only versions whose "bible_" database file exists, each
     * marked against the stored primary version.
     */
    public static void  showVersionDialog(BookViewer context, View parent) {
        context.versionDialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.view_list,
                (android.view.ViewGroup) parent.findViewById(R.id.list_layout),
                false
        );
        // The field is overwritten from prefs, default "kjv", as soon as the sheet opens, even if
        // nothing is picked.
        context.bookVersion = context.getSharedPreferences("bookVersion", 0).getString("version", "kjv");
        ScrollView scrollView = dialogView.findViewById(R.id.listScroll);
        LinearLayout listLayout = (LinearLayout) scrollView.getChildAt(0);
        int childCount = listLayout.getChildCount();
        // The first child of the list layout is kept and any later ones are removed before rows
        // are added.
        if (childCount > 1) {
            listLayout.removeViews(1, childCount - 1);
        }
        ArrayList<VersionCodeAndName> versions = context.loadBibleVersions();
        for (VersionCodeAndName version : versions) {
            if (context.getDatabasePath("bible_" + version.code).exists()) {
                context.addVersionRow(listLayout, version, context.bookVersion, true);
            }
        }
        // Rows come in pairs, so one installed version already gives three children; a count of
        // one or less means none were added, and the message is shown.
        if (listLayout.getChildCount() <= 1) {
            TextView noVersionsText = new TextView(context);
            noVersionsText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            noVersionsText.setText("No Bible versions available. Please download versions first.");
            noVersionsText.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
            noVersionsText.setTextSize(16.0f);
            // 17 is Gravity.CENTER.
            noVersionsText.setGravity(17);
            noVersionsText.setPadding(0, context.dp(20), 0, context.dp(20));
            listLayout.addView(noVersionsText);
        }
        context.versionDialog.setDismissWithAnimation(true);
        context.versionDialog.setContentView(dialogView);
        context.versionDialog.show();
    }



    /**
     * Loads Bible version information from the raw JSON resource file.
     * The JSON file contains an array of Bible versions with their code, name, and other metadata.
     * This method parses the JSON and returns a list of VersionCodeAndName objects containing the code and name.
     */
    public final ArrayList<VersionCodeAndName> loadBibleVersions() {
        ArrayList<VersionCodeAndName> versions = new ArrayList<>();

        try {
            // Load JSON from raw resources
            java.io.InputStream inputStream = getResources().openRawResource(R.raw.versions);
            java.io.BufferedReader reader = new java.io.BufferedReader(
                    new java.io.InputStreamReader(inputStream)
            );

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined without them; JSON tolerates
            // that between tokens.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            reader.close();
            inputStream.close();

            // Parse JSON
            String jsonString = jsonBuilder.toString();
            JSONArray jsonArray = new JSONArray(jsonString);

            // Extract version information
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject version = jsonArray.getJSONObject(i);
                // getString throws when "code" or "name" is absent, which sends the whole parse to
                // the built-in list.
                String code = version.getString("code");
                String name = version.getString("name");
                version.optString("version", "1.0");
                version.optString("url", "");

                // Add to list (only code and name for display)
                versions.add(new VersionCodeAndName(code, name));
            }

        } catch (Exception e) {
            // Entries parsed before a failure are dropped, so the built-in set repeats no code.
            e.printStackTrace();
            Log.e("BookViewer", "Error loading Bible versions from raw: " + e.getMessage());

            // Fallback to hardcoded values if JSON loading fails
            versions.clear();
            // The built-in set holds eight versions; only those whose database file exists become
            // rows in showVersionDialog.
            versions.add(new VersionCodeAndName("kjv", "King James Version"));
            versions.add(new VersionCodeAndName("niv", "New International Version"));
            versions.add(new VersionCodeAndName("nlt", "New Living Translation"));
            versions.add(new VersionCodeAndName("esv", "English Standard Version"));
            versions.add(new VersionCodeAndName("csb", "Christian Standard Bible"));
            versions.add(new VersionCodeAndName("nkjv", "New King James Version"));
            versions.add(new VersionCodeAndName("amp", "Amplified Bible"));
            versions.add(new VersionCodeAndName("msg", "The Message"));
        }

        return versions;
    }

    /**
     * onBackPressed goes through the OnBackPressedDispatcher, where onCreate registered its
     * BackPressHandler.
     */
    public final void goBack() {
        exitRequested = true;
        onBackPressed();
    }

    /**
     * Reads the whole chapter from the top. A missing or unsupported US English voice only shows a
     * toast, and speaking goes on. The heading, for example "Genesis chapter 3", flushes anything
     * queued under id "verse start"; each verse is then added with its verse number as id, so
     * three verses queue four utterances.
     */
    public final void speakChapter() {
        if (this.ttsPrimary != null) {
            int result = this.ttsPrimary.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "Language Not Supported", Toast.LENGTH_LONG).show();
            }
            this.ttsPrimary.setSpeechRate(this.speechRate);
            this.ttsPrimary.setPitch(this.voicePitch);
            // The list jumps to the top to match reading from the first verse.
            this.verseList.scrollToPosition(0);
            this.ttsPrimary.speak(this.bookName + " chapter " + this.chapterNumber + "\n\n\n\n", TextToSpeech.QUEUE_FLUSH, null, "verse start");
            for (Object entry : verseItems) {
                VerseItem item = (VerseItem) entry;
                this.ttsPrimary.speak(item.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, item.verseNumber);
            }
            Log.e(" text ", String.valueOf(this.ttsPrimary.getVoice()));
        }
    }

    /**
     * Reads on from speechStartIndex after flushing the queue with a blank utterance. With index 4
     * and ten verses, items 4 through 9 are queued, six utterances, each with its verse number as
     * id.
     */
    public static void   resumeSpeech(BookViewer activity) {
        if (activity.ttsPrimary == null) {
            return;
        }
        int result = activity.ttsPrimary.setLanguage(Locale.US);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(activity, "Language Not Supported", Toast.LENGTH_LONG).show();
        }
        activity.ttsPrimary.setSpeechRate(activity.speechRate);
        activity.ttsPrimary.setPitch(activity.voicePitch);
        activity.ttsPrimary.speak("\n\n\n\n", TextToSpeech.QUEUE_FLUSH, null, "verse resume");
        for (int index = activity.speechStartIndex; index < activity.verseItems.size(); index++) {
            VerseItem item = (VerseItem) activity.verseItems.get(index);
            activity.ttsPrimary.speak(item.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, item.verseNumber);
        }
    }

    /**
     * Stops both engines, then reads only the first verse on the second engine, with its language
     * set. An empty verse list throws at get(0), and the exception is swallowed.
     */
    public static void speakFirstVerse(BookViewer context) {
        try {
            context.stopSpeech();
            try {
                if (context.ttsSecondary != null) {
                    context.ttsSecondary.stop();
                }
            } catch (Exception ignored) {
            }
            if (context.ttsSecondary != null) {
                int result = context.ttsSecondary.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(context, "Language Not Supported", Toast.LENGTH_LONG).show();
                }
                context.ttsSecondary.setSpeechRate(context.speechRate);
                context.ttsSecondary.setPitch(context.voicePitch);
                VerseItem firstVerse = (VerseItem) context.verseItems.get(0);
                String textToRead = firstVerse.text + "\n\n\n";
                context.ttsSecondary.speak(textToRead, TextToSpeech.QUEUE_ADD, null, firstVerse.verseNumber);
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the adapter from the activity's lists, views and identity fields, attaches it with a
     * VerseLayoutManager, then applies the scroll and reading flags. The lists must be filled
     * before this runs.
     */
    public static void setUpVerseList(BookViewer viewer) {
        RecyclerView fullscreenList = (RecyclerView) viewer.findViewById(R.id.verseRecycler);
        ImageView backToTopButton = (ImageView) viewer.findViewById(R.id.backToTop);
        // Half the display height goes to the adapter; it stays 0 if the metrics cannot be read.
        int halfScreenHeight = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            viewer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            halfScreenHeight = metrics.heightPixels / 2;
        } catch (Exception ignored) {
        }
        viewer.verseAdapter = new VerseAdapter(viewer, viewer.verseItems, viewer.parallelVerseItems, viewer.parallelMode,
                viewer.topBar, viewer.bookVersion, viewer.chapterCount, viewer.bookNumber,
                viewer.zoomOutLayout, viewer.zoomInLayout, viewer.speechPlayLayout, viewer.parallelLayout,
                viewer.bookName + " " + viewer.chapterNumber, viewer.speechPauseLayout, viewer.scrollTopLayout,
                fullscreenList, backToTopButton, halfScreenHeight, viewer.bookName, String.valueOf(viewer.chapterNumber));
        VerseLayoutManager layoutManager = new VerseLayoutManager(viewer, 1);
        viewer.verseList.setLayoutManager(layoutManager);
        viewer.verseList.setAdapter(viewer.verseAdapter);
        // resetScroll wins over a saved position and is cleared after one use.
        if (viewer.resetScroll) {
            viewer.scrollPosition = 0;
            viewer.resetScroll = false;
        } else {
            viewer.verseList.scrollToPosition(viewer.scrollPosition);
        }
        // The flag is not cleared here, so each load reads the new chapter aloud until stopSpeech
        // clears it.
        if (viewer.startSpeechOnLoad) {
            viewer.scrollPosition = 0;
            viewer.verseList.scrollToPosition(0);
            try {
                if (viewer.ttsPrimary != null) {
                    viewer.speakChapter();
                    viewer.playButton.setImageResource(R.drawable.ic_pause);
                    viewer.playButton.setColorFilter(ContextCompat.getColor(viewer, R.color.colorAccent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes all rows after the scroll and speech setup above.
        viewer.verseAdapter.notifyDataSetChanged();
        // The listener gets the layout manager with which to follow the visible position as the
        // user scrolls.
        viewer.verseList.addOnScrollListener(new ScrollPositionListener(viewer, layoutManager, 0));
    }
}
