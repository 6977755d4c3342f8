/*
 * Shows one reading-plan chapter in one or two versions and lets the user change chapters,
 * versions and text size, search verses and listen through text-to-speech. onCreate reads the
 * intent extras, keeps a copy of the plan chapter apart from the chapter on screen, binds views
 * and listeners, and creates two TextToSpeech engines. It then posts the first VerseUpdate to
 * chapterUpdates, whose observer moves the reader; loadVerses starts BibleAsyncTask mode 9, after
 * which initVerseList builds the adapter. The speechActive and reloadPending flags are shared with
 * the utterance listener. Every close through finish returns the plan chapter as the result.
 */
package com.dalvitra.bibles.calmevik;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.BibleRepository;
import app.ui.BibleAsyncTask;
import app.ui.BibleVersionInfo;
import app.ui.FontSizeSeekListener;
import app.ui.ScrollPositionListener;
import app.ui.SearchQueryListener;
import app.ui.SpeechProgressListener;
import app.ui.TtsInitListener;
import app.ui.VerseAdapter;
import app.ui.VerseItem;
import app.ui.VersionSelectListener;
import app.ui2.CallbackAdapter;
import app.ui2.DialogDismissListener;
import app.ui2.DismissListener;
import app.ui2.RepositoryObserver;
import app.ui2.UtteranceCompletedListener;
import app.ui2.VerseUpdate;
import app.callbacks.MultiCallback;
import layout.VerseLayoutManager;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

/**
 * The plan reader: one chapter of a reading plan, opened from a plan day with the extras
 * bookName, bookNumber, chapterNumber, bookVersion and plan_id. It reads like BookViewer (one or
 * two versions side by side, speech, text size, verse search) and, when it closes, hands the
 * opened chapter back to PlanDetailActivity (request 1001), which marks it read in the plan.
 */
public class BibleReading extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * bookName is the book shown, and bookVersion is the main version. parallelVersion comes from
     * the "bookVersion2" preferences, with "kjv" as the default.
     */
    public String bookName, bookVersion, parallelVersion;
    /**
     * chapterCount is looked up once in onCreate for the opening book; it sizes the chapter picker
     * and is passed to VerseAdapter.
     */
    public int bookNumber, chapterNumber, chapterCount;
    /**
     * The adapter row restored by initVerseList; onVersesScrolled saves it plus one as a verse
     * number.
     */
    public int savedScrollPos = 0;
    /**
     * Stays -1 when the intent carries no plan_id; finish returns it either way.
     */
    public long planId;
    /**
     * Copied once in onCreate. Unlike bookName and chapterNumber it never follows chapter moves,
     * so finish reports the plan chapter even after other chapters were read.
     */
    public String planBookName;
    public int planChapterNumber;
    /**
     * Read from "showParallel" with a default of true; menu item 2 flips it and saves it back.
     */
    public boolean isParallel;
    // speechActive: speech is reading the chapter and goes on into the next one after a load.
    // reloadPending: the next end-of-chapter utterance event is skipped (speech was paused).
    public boolean speechActive = false, reloadPending = false, chapterLoaded = false;
    /**
     * Rows of the main and parallel versions. In parallel mode, balanceParallelLists evens their
     * lengths so rows match by index.
     */
    public ArrayList verses, parallelVerses;
    /**
     * lastPositionPrefs is keyed by book name plus chapter number; onCreate reads it to pick the
     * opening verse.
     */
    public SharedPreferences readingPrefs, lastPositionPrefs;
    public BibleRepository bookCatalog;
    public View rootLayout;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView menuIcon, playPauseButton, speakIcon;
    public TextView titleView, versionLabel, parallelLabel, voicePitchText, voiceRateText;
    public ConstraintLayout hiddenPanel, topBar, zoomOutLayout, zoomInLayout, speechPlayLayout, speechPauseLayout, scrollTopLayout;
    public VerseAdapter verseAdapter;
    public BottomSheetDialog versionDialog, fontDialog, voiceDialog;
    /**
     * Both engines are created, but only primaryTts gets the listeners and speaks.
     */
    public TextToSpeech primaryTts, secondaryTts;
    /**
     * Loaded from AudioSettingsPrefs (defaults 1.0 pitch and 0.7 rate) and kept between 0.1 and
     * 2.0 by onClick.
     */
    public float speechRate, voicePitch;
    /**
     * Chapter moves of this reader (its own chapter list and the opening chapter). The app-wide
     * store.ReadingTargetStore keeps its last value for new observers, so observing it would move a
     * freshly opened plan chapter to whatever was read last elsewhere.
     */
    public final MutableLiveData<VerseUpdate> chapterUpdates = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_reading);
        // BibleRepository kind 3; only its chapter count is used directly here.
        this.bookCatalog = new BibleRepository(this, 3);
        this.readingPrefs = getSharedPreferences("planReadingPrefs", 0);
        this.lastPositionPrefs = getSharedPreferences("lastPosition", 0);
        Bundle extras = getIntent().getExtras();
        this.bookName = extras.getString("bookName");
        // bookNumber arrives as a String extra and is parsed, so a missing or non-numeric value
        // throws NumberFormatException; a missing extras bundle fails on the line before.
        this.bookNumber = Integer.parseInt(extras.getString("bookNumber"));
        this.chapterNumber = extras.getInt("chapterNumber");
        this.bookVersion = extras.getString("bookVersion");
        this.planId = extras.getLong("plan_id", -1);
        // The plan copies are taken before anything can change bookName or chapterNumber.
        this.planBookName = this.bookName;
        this.planChapterNumber = this.chapterNumber;
        this.chapterCount = this.bookCatalog.getChapterCount(this.bookName);
        this.isParallel = getSharedPreferences("showParallel", 0).getBoolean("isParallel", true);
        this.parallelVersion = getSharedPreferences("bookVersion2", 0).getString("version", "kjv");

        this.rootLayout = findViewById(R.id.reading_root);
        this.menuIcon = (ImageView) findViewById(R.id.reading_menu);
        this.titleView = (TextView) findViewById(R.id.title);
        this.recyclerView = (RecyclerView) findViewById(R.id.hymn);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.versionLabel = (TextView) findViewById(R.id.versionLabel);
        this.parallelLabel = (TextView) findViewById(R.id.versionLabel2);
        this.playPauseButton = (ImageView) findViewById(R.id.play);
        this.speakIcon = (ImageView) findViewById(R.id.speak);
        this.topBar = (ConstraintLayout) findViewById(R.id.navigation);
        this.zoomOutLayout = (ConstraintLayout) findViewById(R.id.zoomOutLayout);
        this.zoomInLayout = (ConstraintLayout) findViewById(R.id.zoomInLayout);
        this.speechPlayLayout = (ConstraintLayout) findViewById(R.id.speechPlayLayout);
        this.speechPauseLayout = (ConstraintLayout) findViewById(R.id.speechStopLayout);
        this.scrollTopLayout = (ConstraintLayout) findViewById(R.id.scrollTopLayout);
        this.hiddenPanel = (ConstraintLayout) findViewById(R.id.versionLabel2Layout);
        // Starts hidden; VerseAdapter receives it and controls it from then on.
        this.hiddenPanel.setVisibility(View.GONE);
        updateVersionLabel();
        updateParallelVersionLabel();
        this.parallelLabel.setVisibility(this.isParallel ? View.VISIBLE : View.GONE);
        updateTitle();

        findViewById(R.id.reading_back).setOnClickListener(this);
        findViewById(R.id.chapnavBar).setOnClickListener(this);
        this.menuIcon.setOnClickListener(this);
        this.versionLabel.setOnClickListener(this);
        this.parallelLabel.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.speakIcon.setOnClickListener(this);
        SearchView searchView = (SearchView) findViewById(R.id.reading_search);
        searchView.setQueryHint("Search verse");
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 11));
        // CallbackAdapter kind 3 takes the window insets of the root view.
        ViewCompat.setOnApplyWindowInsetsListener(this.rootLayout, new CallbackAdapter(this, 3));

        SharedPreferences audioPrefs = getSharedPreferences("AudioSettingsPrefs", 0);
        this.voicePitch = audioPrefs.getFloat("voicePitch", 1.0f);
        this.speechRate = audioPrefs.getFloat("speechRate", 0.7f);
        // Construction errors are swallowed, so either engine can stay null, which speakChapter
        // and onDestroy check. If the second engine fails, primaryTts is set but never gets its
        // listeners.
        try {
            this.primaryTts = new TextToSpeech(this, new TtsInitListener(0));
            this.secondaryTts = new TextToSpeech(this, new TtsInitListener(1));
            this.primaryTts.setOnUtteranceProgressListener(new SpeechProgressListener(0));
            this.primaryTts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this, 1));
        } catch (Exception ignored) {
        }
        try {
            // Keeps the screen awake while this window is showing, for long reading or listening.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }

        // The observer (RepositoryObserver kind 1) loads the chapter, writes history and scrolls
        // to the verse; the first value is the plan chapter at its last read position.
        this.chapterUpdates.observe(this, new RepositoryObserver(this, 1));
        // The key joins name and number, e.g. "Genesis" and 3 give "Genesis3"; a missing key gives
        // 0.
        int lastPosition = this.lastPositionPrefs.getInt(this.bookName + this.chapterNumber, 0);
        // The stored value plus one becomes the opening verse, so a chapter never opened before
        // starts at verse 1.
        this.chapterUpdates.setValue(new VerseUpdate(this.bookName, this.chapterNumber, lastPosition + 1));
        // Runs after the first post, so the hint appears over the loading chapter.
        showTutorial();
    }

    /** Shows the options hint once; dismissing it spins the menu icon (MultiCallback). */
    public final void showTutorial() {
        SharedPreferences prefs = getSharedPreferences("logBibleReadingInitOpen", 0);
        // The flag is saved before the overlay is built, so even a failure to build it means the
        // hint is never tried again.
        if (!prefs.getBoolean("isOpened", false)) {
            try {
                prefs.edit().putBoolean("isOpened", true).apply();
                GuideView.Builder overlay = new GuideView.Builder(this).setTargetView(this.menuIcon);
                overlay.setGravity(Gravity.auto);
                overlay.setDismissType(DismissType.anywhere);
                overlay.setPointerType(PointerType.arrow);
                overlay.setTitle("Reading Options");
                overlay.setContentText("Text size, parallel versions and voice settings are here .....");
                overlay.setTitleTypeFace(Typeface.SERIF);
                overlay.setContentTypeFace(Typeface.SANS_SERIF);
                overlay.setGuideListener(new MultiCallback(this, 22));
                overlay.build().show();
            } catch (Exception ignored) {
            }
        }
    }

    public final void loadVerses() {
        // Shown here before the task starts.
        this.progressBar.setVisibility(View.VISIBLE);
        // Four string parameters: book number, chapter number, main version, and "true" or "false"
        // for parallel mode.
        String[] params = new String[]{String.valueOf(this.bookNumber), String.valueOf(this.chapterNumber), this.bookVersion, String.valueOf(this.isParallel)};
        new BibleAsyncTask(this, 9).execute(params);
    }

    public final void updateTitle() {
        // For example "John 3"; called from onCreate, and needed again after each chapter move.
        this.titleView.setText(this.bookName + " " + this.chapterNumber);
    }

    public final void updateVersionLabel() {
        // The version code is upper-cased with the root locale so the result does not depend on
        // the device language, e.g. "kjv" shows "KJV" followed by a down triangle.
        this.versionLabel.setText(this.bookVersion.toUpperCase(Locale.ROOT) + "\u25bc");
    }

    public final void updateParallelVersionLabel() {
        this.parallelLabel.setText(this.parallelVersion.toUpperCase(Locale.ROOT) + "\u25bc");
    }

    /** Called on every scroll of the verse list: the plan reader's last reading keeps the verse in view. */
    public final void onVersesScrolled() {
        // Saved on every scroll event. For example, row 4 is stored as verse 5, matching the +1
        // used when opening.
        this.readingPrefs.edit().putInt("verse", this.savedScrollPos + 1).apply();
    }

    /**
     * In parallel mode, pads the shorter list with blank rows so both columns line up by index
     * (as BookViewer.syncParallelLists does).
     */
    public static void balanceParallelLists(BibleReading reading) {
        // Nothing to pad in single mode, or before both lists exist.
        if (!reading.isParallel || reading.verses == null || reading.parallelVerses == null) {
            return;
        }
        // On equal sizes parallelVerses is taken as the longer list, and the loop below then runs
        // zero times.
        ArrayList longer = reading.verses.size() > reading.parallelVerses.size() ? reading.verses : reading.parallelVerses;
        ArrayList shorter = longer == reading.verses ? reading.parallelVerses : reading.verses;
        // For example, 31 main rows against 30 parallel rows add one blank row to the parallel
        // list. It copies the verse number, book, chapter and version of main row 31, with " " as
        // its text.
        for (int i = shorter.size(); i < longer.size(); i++) {
            VerseItem item = (VerseItem) longer.get(i);
            shorter.add(new VerseItem(" ", item.verseNumber, item.book, item.chapter, item.version));
        }
    }

    /** Builds the verse list from the loaded verses (BibleAsyncTask mode 9). */
    public static void initVerseList(BibleReading reading) {
        RecyclerView fullscreenList = (RecyclerView) reading.findViewById(R.id.verseRecycler);
        ImageView backToTopButton = (ImageView) reading.findViewById(R.id.backToTop);
        // Stays 0 if the display metrics cannot be read; the adapter still gets a value.
        int halfScreenHeight = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            reading.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            halfScreenHeight = metrics.heightPixels / 2;
        } catch (Exception ignored) {
        }
        // A new adapter is built on every load, so chapter and version changes replace the whole
        // list.
        reading.verseAdapter = new VerseAdapter(reading, reading.verses, reading.parallelVerses, reading.isParallel,
                reading.topBar, reading.bookVersion, reading.chapterCount, reading.bookNumber,
                reading.zoomOutLayout, reading.zoomInLayout, reading.speechPlayLayout, reading.hiddenPanel,
                reading.bookName + " " + reading.chapterNumber, reading.speechPauseLayout, reading.scrollTopLayout,
                fullscreenList, backToTopButton, halfScreenHeight, reading.bookName, String.valueOf(reading.chapterNumber));
        VerseLayoutManager layoutManager = new VerseLayoutManager(reading, 1);
        reading.recyclerView.setLayoutManager(layoutManager);
        reading.recyclerView.setAdapter(reading.verseAdapter);
        // Restores the saved row after the new adapter is attached.
        reading.recyclerView.scrollToPosition(reading.savedScrollPos);
        // Old scroll listeners are cleared first, so reloads don't stack listeners that would each
        // save the position.
        reading.recyclerView.clearOnScrollListeners();
        reading.recyclerView.addOnScrollListener(new ScrollPositionListener(reading, layoutManager, 2));
        // Speech that reached the end of the last chapter reads on into this one.
        if (reading.speechActive) {
            reading.speakChapter();
        }
    }

    public final void speakChapter() {
        // Does nothing until the engine exists and a chapter has loaded.
        if (this.primaryTts == null || this.verses == null) {
            return;
        }
        int result = this.primaryTts.setLanguage(Locale.US);
        // Only warns; speaking still goes ahead with whatever language the engine has.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, "Language Not Supported", Toast.LENGTH_LONG).show();
        }
        this.primaryTts.setSpeechRate(this.speechRate);
        this.primaryTts.setPitch(this.voicePitch);
        // Speech starts from the top, so the list is moved to row 0 to follow it.
        this.recyclerView.scrollToPosition(0);
        this.speechActive = true;
        // Cleared so the next end-of-chapter event is handled rather than skipped.
        this.reloadPending = false;
        // Each verse's number is its utterance id; UtteranceCompletedListener follows them.
        this.primaryTts.speak(this.bookName + " chapter " + this.chapterNumber + "\n\n\n\n", TextToSpeech.QUEUE_FLUSH, null, "verse start");
        for (Object entry : this.verses) {
            VerseItem item = (VerseItem) entry;
            // Each verse is appended with QUEUE_ADD and uses its verse number as the utterance id,
            // which highlightVerse later parses.
            this.primaryTts.speak(item.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, item.verseNumber);
        }
        this.playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    public final void stopSpeech() {
        this.speechActive = false;
        // Set so the utterance event caused by stopping is skipped instead of moving speech on.
        this.reloadPending = true;
        try {
            if (this.primaryTts != null) {
                this.primaryTts.stop();
            }
        } catch (Exception ignored) {
        }
        this.playPauseButton.setImageResource(R.drawable.ic_play);
        // Removes the accent colour from the verse that was being read.
        clearHighlight();
    }

    public final void clearHighlight() {
        // The loop guards against a null list and recolours only rows with a bound view holder;
        // rows off screen have none and are passed over.
        for (int i = 0; this.verses != null && i < this.verses.size(); i++) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                TextView number = (TextView) holder.itemView.findViewById(R.id.verseNumberHolder);
                if (number != null) {
                    number.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
                }
            }
        }
    }

    /**
     * Called with the number of the verse just read ("0" after the chapter heading): the list
     * follows speech and the number of the verse now being read (row n for verse n + 1) is coloured.
     */
    public final void highlightVerse(String verseNumber) {
        try {
            // The id is parsed as a row index; an id that is not a number throws and is only
            // printed.
            int position = Integer.parseInt(verseNumber);
            // Row n holds verse n + 1, so the number of the verse just finished is the row of the
            // next verse. For example, after verse 3 ends, row 3 (verse 4) is scrolled to and
            // coloured.
            this.recyclerView.smoothScrollToPosition(position);
            clearHighlight();
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                ((TextView) holder.itemView.findViewById(R.id.verseNumberHolder)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // finish is overridden below, so this path also returns the plan result.
        if (id == R.id.reading_back) {
            finish();
        } else if (id == R.id.reading_menu) {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenu().add(0, 1, 0, "Text size");
            // The label names what the item will do: in parallel mode it offers "Single version".
            popupMenu.getMenu().add(0, 2, 1, this.isParallel ? "Single version" : "Parallel versions");
            popupMenu.getMenu().add(0, 3, 2, "Voice settings");
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        } else if (id == R.id.versionLabel) {
            showVersionSheet(true);
        } else if (id == R.id.versionLabel2) {
            showVersionSheet(false);
        } else if (id == R.id.chapnavBar) {
            // Labels run from "Book 1" to "Book n"; the picked index which maps to chapter which +
            // 1 in the dialog callback.
            String[] chapters = new String[this.chapterCount];
            for (int i = 0; i < this.chapterCount; i++) {
                chapters[i] = this.bookName + " " + (i + 1);
            }
            new AlertDialog.Builder(this).setTitle(this.bookName).setItems(chapters, this).show();
        } else if (id == R.id.play) {
            // A press while speaking stops speech; otherwise it starts reading, or shows voice
            // settings on the very first play.
            if (this.primaryTts != null && this.primaryTts.isSpeaking()) {
                stopSpeech();
            } else if (getSharedPreferences("AudioSettingsPrefs", 0).getBoolean("isFirstPlay", true)) {
                // The first play opens voice settings; closing them starts reading (DialogDismissListener).
                showVoiceSettings();
            } else {
                speakChapter();
            }
        } else if (id == R.id.speak) {
            showVoiceSettings();
        } else if (id == R.id.pitchLowerItem || id == R.id.pitchHigherItem) {
            // Each step is ±0.1, clamped to 0.1–2.0; for example, a pitch of 1.0 lowered gives
            // 0.9. Float sums can drift, such as 0.70000005, which roundToOneDecimal hides on
            // screen.
            this.voicePitch = Math.max(0.1f, Math.min(2.0f, this.voicePitch + (id == R.id.pitchLowerItem ? -0.1f : 0.1f)));
            saveVoiceSettings();
        } else if (id == R.id.rateLowerItem || id == R.id.rateHigherItem) {
            // The rate uses the same step and bounds. Changes apply from the next speakChapter,
            // which reads these fields.
            this.speechRate = Math.max(0.1f, Math.min(2.0f, this.speechRate + (id == R.id.rateLowerItem ? -0.1f : 0.1f)));
            saveVoiceSettings();
        } else if (id == R.id.doneButton) {
            this.voiceDialog.dismiss();
        }
    }

    /** A chapter picked from the chapter list. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Speech is stopped first, so it doesn't carry on from the old chapter; with speechActive
        // false, the new load does not start reading by itself.
        stopSpeech();
        // A picked chapter opens at verse 1, and this reader's own observer handles it.
        this.chapterUpdates.setValue(new VerseUpdate(this.bookName, which + 1, 1));
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showFontSizeDialog();
                return true;
            case 2:
                // The flip is saved at once, so other readers opening later start in the same
                // mode.
                this.isParallel = !this.isParallel;
                getSharedPreferences("showParallel", 0).edit().putBoolean("isParallel", this.isParallel).apply();
                this.parallelLabel.setVisibility(this.isParallel ? View.VISIBLE : View.GONE);
                // A full reload is needed because the task and the adapter both take parallel mode
                // as input.
                loadVerses();
                return true;
            default:
                // Item 3, and any other id, opens voice settings.
                showVoiceSettings();
                return true;
        }
    }

    public final void showFontSizeDialog() {
        this.fontDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.font_size_bottom_sheet, null);
        SharedPreferences settings = getSharedPreferences("fontSizePrefs", 0);
        // Defaults to 22; the seek bar runs from 0 to 30.
        int fontSize = settings.getInt("fontSize", 22);
        TextView sampleText = (TextView) view.findViewById(R.id.sample_text);
        TextView fontSizeText = (TextView) view.findViewById(R.id.fontSizeText);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setMax(30);
        seekBar.setProgress(fontSize);
        sampleText.setTextSize(fontSize);
        fontSizeText.setText(fontSize + " sp");
        // FontSizeSeekListener kind 2 receives the label and the preferences to write to.
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, fontSizeText, settings, 2));
        this.fontDialog.setCanceledOnTouchOutside(true);
        this.fontDialog.setOnDismissListener(new DismissListener(this, 1));
        this.fontDialog.setContentView(view);
        this.fontDialog.show();
    }

    public final void showVoiceSettings() {
        this.voiceDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.voice_settings_bottom_sheet, null);
        this.voicePitchText = (TextView) view.findViewById(R.id.voice_pitch_text);
        this.voiceRateText = (TextView) view.findViewById(R.id.voice_rate_text);
        // Shows one decimal place plus an "f" suffix, e.g. 0.7 shows "0.7f".
        this.voicePitchText.setText(roundToOneDecimal(this.voicePitch) + "f");
        this.voiceRateText.setText(roundToOneDecimal(this.speechRate) + "f");
        view.findViewById(R.id.pitchLowerItem).setOnClickListener(this);
        view.findViewById(R.id.pitchHigherItem).setOnClickListener(this);
        view.findViewById(R.id.rateLowerItem).setOnClickListener(this);
        view.findViewById(R.id.rateHigherItem).setOnClickListener(this);
        view.findViewById(R.id.doneButton).setOnClickListener(this);
        this.voiceDialog.setCanceledOnTouchOutside(true);
        // Per the onClick comment, closing this sheet on the first play starts reading.
        this.voiceDialog.setOnDismissListener(new DialogDismissListener(this, getSharedPreferences("AudioSettingsPrefs", 0), 1));
        this.voiceDialog.setContentView(view);
        this.voiceDialog.show();
    }

    public final void saveVoiceSettings() {
        this.voicePitchText.setText(roundToOneDecimal(this.voicePitch) + "f");
        this.voiceRateText.setText(roundToOneDecimal(this.speechRate) + "f");
        // Both values are saved on each step, so leaving without pressing Done keeps them.
        getSharedPreferences("AudioSettingsPrefs", 0).edit().putFloat("voicePitch", this.voicePitch).putFloat("speechRate", this.speechRate).apply();
    }

    public static double roundToOneDecimal(float value) {
        try {
            // The "#.#" pattern keeps one decimal place, e.g. 0.70000005 becomes "0.7".
            // DecimalFormat uses the default locale, so a comma decimal separator makes
            // parseDouble throw and the raw value is returned.
            return Double.parseDouble(new DecimalFormat("#.#").format(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The version sheet: one row per installed version; a tap switches the main (primary) or the
     * parallel version through VersionSelectListener, which closes this sheet.
     */
    public final void showVersionSheet(boolean primary) {
        this.versionDialog = new BottomSheetDialog(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels with the display density.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        String current = primary ? this.bookVersion : this.parallelVersion;
        for (BibleVersionInfo version : loadVersionList()) {
            // Only versions whose database file "bible_" plus the code exists are listed.
            if (getDatabasePath("bible_" + version.code).exists()) {
                TextView row = new TextView(this);
                row.setPadding(0, padding / 2, 0, padding / 2);
                row.setTextSize(16.0f);
                row.setText(version.code.toUpperCase(Locale.ROOT) + " - " + version.name);
                // The version now in use is shown in the accent colour.
                if (version.code.equals(current)) {
                    row.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                }
                row.setOnClickListener(new VersionSelectListener(this, version, primary, 1));
                list.addView(row);
            }
        }
        this.versionDialog.setContentView(list);
        this.versionDialog.show();
    }

    /** The versions listed in bibleconfig/bibles_default.json (kjv and niv when it cannot be read). */
    public final ArrayList<BibleVersionInfo> loadVersionList() {
        ArrayList<BibleVersionInfo> versions = new ArrayList<>();
        try {
            // Reads the whole file into one string; dropping the line breaks does no harm to the
            // JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(getFilesDir(), "bibleconfig/bibles_default.json"))));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONArray jsonArray = new JSONArray(sb.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                versions.add(new BibleVersionInfo(jsonObject.getString("code"), jsonObject.getString("name")));
            }
        } catch (Exception e) {
            // Cleared so entries read before a bad one are not mixed with the defaults.
            versions.clear();
            versions.add(new BibleVersionInfo("kjv", "King James Version"));
            versions.add(new BibleVersionInfo("niv", "New International Version"));
        }
        return versions;
    }

    /** Hands the plan chapter back to PlanDetailActivity, which marks it read. */
    @Override
    public void finish() {
        // Every close that goes through finish, the back button included, returns RESULT_OK with
        // the plan chapter.
        Intent data = new Intent();
        data.putExtra("plan_id", this.planId);
        data.putExtra("bookName", this.planBookName);
        data.putExtra("chapterNumber", this.planChapterNumber);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.primaryTts != null) {
                // stop comes before shutdown so queued verses end before the engine is released.
                this.primaryTts.stop();
                this.primaryTts.shutdown();
            }
            if (this.secondaryTts != null) {
                this.secondaryTts.shutdown();
            }
        } catch (Exception ignored) {
        }
    }
}
