/*
 * Shows one chapter of a chosen Bible version as a scrolling verse list, optionally beside a
 * second parallel version, and drives reading it aloud, moving between chapters and picking
 * versions, fonts and voice settings. onCreate settles the book, version and chapter from saved
 * state, launch arguments or stored preferences and creates two text-to-speech engines.
 * onCreateView binds the views, wires the listeners and observers and starts loading the chapter
 * through loadChapter; initVerseList then builds the adapter from the verses and parallelVerses
 * lists, which have to be filled first. resumeIndex is shared state: scrollToVerse moves it,
 * resumeSpeaking reads it and stopSpeaking resets it to 1000. onResume checks that the version
 * databases exist on disk and falls back to an installed one before reloading.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.android.material.divider.MaterialDivider;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.newstyle.MainActivity;

import app.data.BibleRepository;
import app.ui.BibleDatabaseHelper;
import app.ui.FontSizeSeekListener;
import app.ui.ScrollPositionListener;
import app.ui.SearchQueryListener;
import app.ui.SpeechProgressListener;
import app.ui.SwipeGestureListener;
import app.ui.TtsInitListener;
import app.ui.BibleVersionInfo;
import app.ui.VerseAdapter;
import app.ui.VerseItem;

import callbacks.GuideCallback;
import hints.FirstOpenHint;
import insets.ViewRegistry;
import layout.VerseLayoutManager;
import receivers.FragmentReceiver;
import session.ReadingSession;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import store.ReadingTargetStore;
import strict.RetainInstanceUsage;
import strict.StrictChecks;
import strict.StrictPolicy;
import tasks.ViewPostAction;
import touch.SwipeTouchListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most listeners, observers and tasks created here are handed this fragment together with an
 * integer code, and the fields are public, so they can read and change the state below directly.
 */
public class BibleFragment extends androidx.fragment.app.Fragment {

    /**
     * One-shot flag read by initVerseList: when true, the saved position is dropped to 0 instead
     * of being restored, and the flag is cleared so the next list build restores normally.
     */
    public boolean scrollToTop = false;

    /**
     * Adapter position that initVerseList scrolls back to. onCreate loads it from the lastPosition
     * preferences under the key bookName + chapterNumber, for example "Genesis1", defaulting to 0.
     */
    public int savedPosition = 0;

    public Toolbar toolbar;
    public TextView chapterTitle,bibleVersionText,parallelVersionText;
    public ConstraintLayout parallelPanel, rootLayout, chapterLayout, previousLayout, nextLayout;
    public ProgressBar loadingBar;
    public RecyclerView verseList;
    public ImageView speakIcon,speechToggle,searchIcon;
    public TextView playText,versionButton;
    /**
     * Main engine for reading the whole chapter; speakChapter and resumeSpeaking queue one
     * utterance per verse with the verse number as utterance id, and onDestroy stops and shuts it
     * down.
     */
    public TextToSpeech tts;
    /**
     * When this is set at the moment initVerseList runs, the list moves to the top and
     * speakChapter starts reading the new chapter from its first verse.
     */
    public boolean continueSpeaking = false;
    public Menu optionsMenu;
    /**
     * bookNumber is bookIndexer.getBookNumber parsed as an int; chapterNumber runs from 1 to
     * chapterCount, the bounds that previousChapter and nextChapter check.
     */
    public int bookNumber, chapterNumber, chapterCount;
    /**
     * Index into verses at which resumeSpeaking starts queueing. scrollToVerse sets it to the
     * spoken verse number minus one, and stopSpeaking puts it back to 1000, which for any chapter
     * of 1000 verses or fewer makes resumeSpeaking queue no verses at all.
     */
    public int resumeIndex = 1000;
    public String bookName, bookVersion;

    public boolean skipChapterEnd = false;

    public boolean pendingRefresh = false;
    public VerseAdapter verseAdapter;
    /**
     * Raw lists whose elements are cast to VerseItem where they are read; verses holds the main
     * version and parallelVerses the second column. balanceParallelLists pads one to the other's
     * length in place.
     */
    public ArrayList verses,parallelVerses;
    /**
     * Boxed flag loaded in onCreateView from showParallel/isParallel. balanceParallelLists guards
     * against null, while onCreateView and onResume unbox it directly, and loadChapter passes it
     * on as the string "true", "false" or "null".
     */
    public Boolean parallelEnabled;
    /**
     * positionPrefs keeps per-chapter scroll positions; readingPrefs supplies the book name and
     * chapter when the fragment starts with neither saved state nor arguments.
     */
    public SharedPreferences positionPrefs,readingPrefs;
    public ConstraintLayout bookLayout, chapterPickerLayout,parallelLayout,speakLayout,bookmarkLayout,endOfChapterLayout;

    /**
     * voiceSheet holds whichever of the font-size sheet or the voice-settings sheet was opened
     * last, since both assign it; bottomSheet likewise holds either the font-style sheet or the
     * version picker.
     */
    public BottomSheetDialog bottomSheet, voiceSheet;
    /**
     * Loaded in onCreate from AudioSettingsPrefs and applied to an engine before every speak
     * sequence, so a change takes effect from the next speakChapter, resumeSpeaking or
     * speakCurrentVerse call.
     */
    public float voicePitch, speechRate;

    public View chapterAnchor,appBarView;
    public HomeViewModel viewModel;
    /**
     * Process-wide instance from ReadingTargetStore.getInstance(); onCreateView observes its
     * liveData for the lifetime of the view.
     */
    public ReadingTargetStore repository;

    /**
     * Second engine. In this class only speakCurrentVerse speaks on it, after stopping both
     * engines; onDestroy shuts it down alongside tts.
     */
    public TextToSpeech parallelTts;
    public SharedPreferences parallelPrefs;
    /**
     * Version code of the parallel column, read from the bookVersion2 preferences with kjv as
     * default; onResume may replace it with an installed fallback.
     */
    public String parallelVersion;
    /** The parallel version code the parallel-version sheet marks as chosen. */
    public String selectedVersion;

    /**
     * Looks up chapter counts and book numbers by book name; onCreate depends on it to derive
     * chapterCount and bookNumber.
     */
    public BibleRepository bookIndexer;

    public GestureDetector gestureDetector;

    public int bottomInset;

    /**
     * Final and set to true by the constructor.
     */
    public final boolean active;

    /**
     * Created with this fragment and the code 5; onPause and onDestroy both unregister it.
     */
    public final FragmentReceiver screenReceiver = new FragmentReceiver(this, 5);

    /**
     * Set to true in onResume; onPause does not clear it.
     */
    public boolean isResumed = false;

    public BibleFragment() {
        active = true;
    }

    /**
     * Pads the shorter of verses and parallelVerses with blank VerseItems so that index i of each
     * list feeds the same row of the two-column view. Each pad copies verse number, book, chapter
     * and version from the item at the same index in the longer list, with a single space as text.
     * Example: verses has 31 items and parallelVerses 30, so one blank item copying verses.get(30)
     * is appended to parallelVerses. Nothing happens when parallel mode is off, either list is
     * null, or the sizes already match; an exception is only logged and keeps any pads already
     * added.
     */
    public static void balanceParallelLists(BibleFragment fragment) {
        try {
            if (fragment.parallelEnabled == null || !fragment.parallelEnabled) return;
            if (fragment.verses == null || fragment.parallelVerses == null) return;
            int size1 = fragment.verses.size();
            int size2 = fragment.parallelVerses.size();
            if (size1 != size2) {
                // Pad the shorter list with blank verses so both columns line up
                if (size1 > size2) {
                    for (int i = size2; i < size1; i++) {
                        VerseItem placeholder = (VerseItem) fragment.verses.get(i);
                        fragment.parallelVerses.add(new VerseItem(" ", placeholder.verseNumber, placeholder.book, placeholder.chapter, placeholder.version));
                    }
                } else {
                    for (int i = size1; i < size2; i++) {
                        VerseItem placeholder = (VerseItem) fragment.parallelVerses.get(i);
                        fragment.verses.add(new VerseItem(" ", placeholder.verseNumber, placeholder.book, placeholder.chapter, placeholder.version));
                    }
                }
                Log.d("BookViewer", "✅ Parallel lists synced: Size1=" + fragment.verses.size() + ", Size2=" + fragment.parallelVerses.size());
            }
        } catch (Exception e) {
            Log.e("BookViewer", "⚠ Error balancing parallel lists: " + e.getMessage());
        }
    }

    /**
     * Builds the adapter and wires the RecyclerView once the verse lists are ready; it calls
     * requireView, so it must run after onCreateView has returned a view. Layout manager and
     * adapter go on first, then swipe handling, then the saved scroll position or a restart of
     * speech, and the scroll listener last. addOnItemTouchListener and addOnScrollListener append,
     * so every call adds one more of each listener to verseList.
     */
    public static void initVerseList(BibleFragment fragment){

        RecyclerView chapterRecycler = fragment.requireView().findViewById(R.id.recyclerView);
        ImageView floatingIcon = fragment.requireView().findViewById(R.id.image_speak);
        // Half the display height in pixels, handed to the adapter; for example 1200 on a screen
        // 2400 pixels tall. It stays 0 when reading the display metrics throws.
        int speakRequestedPadding = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            fragment.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int heightPixels = metrics.heightPixels;
            speakRequestedPadding = heightPixels / 2;
        } catch (Exception e) {
        }
        // The title argument joins book and chapter, e.g. "John 3", and the chapter number is also
        // passed on its own as a string.
        fragment.verseAdapter = new VerseAdapter(
                fragment.requireContext(),
                fragment.verses,
                fragment.parallelVerses,
                fragment.parallelEnabled,
                fragment.chapterLayout,
                fragment.bookVersion, fragment.chapterCount, fragment.bookNumber,
                fragment.bookLayout, fragment.chapterPickerLayout, fragment.parallelLayout,
                fragment.endOfChapterLayout,fragment.bookName+" "+fragment.chapterNumber,
                fragment.speakLayout,fragment.bookmarkLayout,chapterRecycler,floatingIcon,speakRequestedPadding,
                fragment.bookName,String.valueOf(fragment.chapterNumber));
        fragment.requireContext();

        VerseLayoutManager layoutManager = new VerseLayoutManager(fragment, 2);

        fragment.verseList.setLayoutManager(layoutManager);
        fragment.verseList.setAdapter(fragment.verseAdapter);

        // The GestureDetector is stored on the fragment instead of being attached to a view here.
        fragment.gestureDetector = new GestureDetector(fragment.requireContext(), new SwipeGestureListener(fragment,1));
        fragment.verseList.addOnItemTouchListener(new SwipeTouchListener(fragment, 1));
        // A pending scrollToTop wins over the saved position: the list stays at its first row and
        // savedPosition is zeroed.
        if (fragment.scrollToTop) {
            fragment.savedPosition = 0;
            fragment.scrollToTop = false;
        } else {
            fragment.verseList.scrollToPosition(fragment.savedPosition);
        }
        // When continueSpeaking is set, the position returns to 0. If tts exists, the chapter is
        // then read from the top with the pause icon shown.
        if (fragment.continueSpeaking) {
            fragment.savedPosition = 0;
            fragment.verseList.scrollToPosition(0);
            try {
                if (fragment.tts != null) {
                    fragment.speakChapter();
                    fragment.speakIcon.setImageResource(R.drawable.baseline_pause_circle_24);
                    fragment.speakIcon.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.blue_50));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Makes the adapter rebind every row after the scroll and speech steps above.
        fragment.verseAdapter.notifyDataSetChanged();
        fragment.verseList.addOnScrollListener(new ScrollPositionListener(fragment, layoutManager,1));
    }

    /**
     * Rounds a voice value to one decimal place for display by formatting it with the pattern #.#
     * in the default locale and parsing the text back. Example: 0.7f widens to 0.699999988079071,
     * formats as "0.7" and returns 0.7. When parsing fails, as it does for a locale that writes
     * "0,7", failed stays true and the unrounded input is returned. DecimalFormat rounds
     * half-even, so 0.75 becomes 0.8 and 0.25 becomes 0.2.
     */
    public static double formatRate(float value) {
        NumberFormat formatter = new DecimalFormat("#.#");
        double original = value;
        double validRate;
        boolean failed = true;
        try {
            String formatted = formatter.format(original);
            validRate = Double.parseDouble(formatted);
            failed = false;
        } catch (Exception e) {
            validRate = 0.7d;
        }
        if (failed) {
            return original;
        }
        return validRate;
    }

    /**
     * Stores book, version and chapter position under keys ending in B, which onCreate reads back
     * before it looks at arguments or preferences; a failure is printed and leaves the bundle
     * partly filled.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString("bookNameB", bookName);
            outState.putString("bookVersionB", bookVersion);
            outState.putInt("chapterNumberB", chapterNumber);
            outState.putInt("chapterCountB", chapterCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates fragment_bible2, binds the views to the public fields, wires listeners and
     * observers and starts the first chapter load. Each time a view is created it also records a
     * history entry and counts one read.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(
                R.layout.fragment_bible2,
                container,
                false);

        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        verseList = view.findViewById(R.id.verseList);
        chapterAnchor = view.findViewById(R.id.coordinatorLayout2);
        // appBarView is looked up on the activity, not in the inflated layout, so it refers to the
        // host's app bar.
        appBarView = requireActivity().findViewById(R.id.app_bar_layout);

        WeakHashMap viewCache = ViewRegistry.cache;
        // Window insets for the root layout go through a listener given this fragment and the code
        // 0; onViewCreated installs a second one with code 1 on the coordinator view.
        ViewCompat.setOnApplyWindowInsetsListener(
                rootLayout,
                new InsetsPaddingListener(
                        this, 0));

        AppBarLayout appBarLayout = view.findViewById(
                R.id.appBarLayout);

        // Registered on the fragment's own AppBarLayout, which is separate from the activity's
        // app_bar_layout held in appBarView.
        AppBarOffsetListener offsetListener = new AppBarOffsetListener(this);

        appBarLayout.addOnOffsetChangedListener(offsetListener);

        toolbar = view.findViewById(R.id.toolbar2);
        chapterTitle = view.findViewById(R.id.chapterTitle);
        parallelPanel = view.findViewById(R.id.parallelPanel);
        loadingBar = view.findViewById(R.id.loadingBar);
        playText = view.findViewById(R.id.playText);

        chapterLayout = view.findViewById(R.id.chapterLayout);
        nextLayout = view.findViewById(R.id.nextLayout);
        previousLayout = view.findViewById(R.id.previousLayout);

        bibleVersionText = view.findViewById(R.id.bibleVersionText);
        parallelVersionText = view.findViewById(R.id.parallelVersionText);
        speakIcon = view.findViewById(R.id.speakIcon);
        speechToggle = view.findViewById(R.id.speechToggle);
        // The speech toggle is tinted once here; speakIcon is tinted again whenever its image
        // changes in onResume, stopSpeaking and initVerseList.
        speechToggle.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_50));

        bookLayout = view.findViewById(R.id.bookLayout);
        chapterPickerLayout = view.findViewById(R.id.chapterLayout2);
        parallelLayout = view.findViewById(R.id.parallelLayout);
        speakLayout = view.findViewById(R.id.speakLayout);
        bookmarkLayout = view.findViewById(R.id.bookmarkLayout);
        endOfChapterLayout = view.findViewById(R.id.endOfChapterLayout);
        ConstraintLayout endOfChapterChildLayout = view.findViewById(R.id.endOfChapterChildLayout);

        // The end-of-chapter panel starts hidden; nextChapter and previousChapter hide it again
        // after a move.
        endOfChapterLayout.setVisibility(View.GONE);
        // The toolbar becomes the activity's action bar only when the host is an
        // AppCompatActivity; title and up arrow are turned off because chapterTitle shows the
        // location instead.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        chapterTitle.setOnClickListener(new app.ui2.ToolbarClickListener(this, 0));
        // Parallel mode defaults to on and the parallel version to kjv when nothing is stored;
        // both are set before the labels are updated and loadChapter reads the flag.
        parallelPrefs = requireContext().getSharedPreferences("showParallel", Context.MODE_PRIVATE);
        parallelEnabled = parallelPrefs.getBoolean("isParallel",true);

        parallelVersion = requireContext().getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "kjv");
        if (parallelEnabled) {
            updateParallelVersionLabel();
            parallelPanel.setVisibility(View.VISIBLE);
        }else {
            parallelPanel.setVisibility(View.GONE);
        }

        // These rely on onCreate having resolved bookName, chapterNumber, bookVersion and
        // bookNumber, which the title, the labels and loadChapter read.
        updateChapterTitle();
        updateBibleVersionLabel();
        updateParallelVersionLabel();
        loadChapter();

        // Each control gets a PlayerControlListener with its own integer code; addMoreVersionsRow
        // uses code 1 for its row.
        playText.setOnClickListener(new PlayerControlListener(this,2));
        bibleVersionText.setOnClickListener(new PlayerControlListener(this,3));
        parallelVersionText.setOnClickListener(new PlayerControlListener(this,4));
        previousLayout.setOnClickListener(new PlayerControlListener(this,0));

        speakIcon.setOnClickListener(new PlayerControlListener(this,6));
        speechToggle.setOnClickListener(new PlayerControlListener(this,7));
        nextLayout.setOnClickListener(new PlayerControlListener(this,5));

        // Keeps the screen on while the reader is shown; the flag is set on the activity window.
        try {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){}

        // The ViewModel is scoped to the activity, so other fragments of that activity share the
        // same instance; both observers are tied to the view lifecycle and stop when the view is
        // destroyed.
        viewModel = (HomeViewModel) new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        repository = ReadingTargetStore.getInstance();
        Log.d("BibleFragment", "Setting up Repository observer");
        viewModel.liveData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
        repository.liveData.observe(getViewLifecycleOwner(), new app.ui2.FragmentObserver(this, 1));

        // Every view creation records one history row for the current chapter, with chapter number
        // and chapter count passed as strings.
        BibleDatabaseHelper db = new BibleDatabaseHelper(requireContext());
        String historyBook = bookName;
        String historyChapter = String.valueOf(chapterNumber);
        String historyVersion = bookVersion;
        String historyCount = String.valueOf(chapterCount);
        System.currentTimeMillis();
        db.insertHistory(historyBook,historyChapter,historyVersion,historyCount);
        // Counts chapter reads under "read" in "bible_dashboard"; MainActivity's rating prompt reads it.
        SharedPreferences dashboardPrefs = requireContext().getSharedPreferences("bible_dashboard", Context.MODE_PRIVATE);
        dashboardPrefs.edit().putInt("read", dashboardPrefs.getInt("read", 0) + 1).apply();
        // The back-press callback is bound to the view lifecycle, so it is removed with the view
        // and added again on the next onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new app.ui.BackPressHandler(14, this, false));

        return view;
    }

    /**
     * Runs before onCreateView, which depends on the fields set here: the location, bookNumber,
     * savedPosition, the voice settings and both speech engines.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this instance across configuration changes and enable the options menu
        StrictPolicy strictPolicy = StrictChecks.defaultPolicy;
        // With a retained instance, onCreate is not repeated on a rotation, so the
        // savedInstanceState branch below mainly serves a fragment rebuilt after its process was
        // recreated.
        StrictChecks.report(new RetainInstanceUsage(this, "Attempting to set retain instance for fragment " + this));
        StrictChecks.policyFor(this);
        setRetainInstance(true);
        setHasOptionsMenu(true);

        SharedPreferences sharedPreferences = requireContext()
                .getSharedPreferences("day_night", Context.MODE_PRIVATE);

        positionPrefs = requireContext().getSharedPreferences("lastPosition", Context.MODE_PRIVATE);

        // Created before the location is resolved because both the argument branch and the
        // preference branch call it for the chapter count.
        bookIndexer = new BibleRepository(requireContext(),3);

        sharedPreferences.getBoolean("IS_NIGHT", false);

        readingPrefs = requireContext().getSharedPreferences(
                "readingPrefs",
                Context.MODE_PRIVATE
        );

        // The location is resolved in priority order: saved state, then launch arguments, then the
        // readingPrefs last-read position, with Genesis 1 in kjv as defaults.
        if (savedInstanceState != null) {
            try {
                bookName = savedInstanceState.getString("bookNameB");
                bookVersion = savedInstanceState.getString("bookVersionB");
                chapterNumber = savedInstanceState.getInt("chapterNumberB");
                chapterCount = savedInstanceState.getInt("chapterCountB");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BaseBundle arguments = getArguments();
            if (arguments != null) {
                bookName = arguments.getString("bookName");
                bookVersion = arguments.getString("bookVersion");
                // The chapter number arrives as a string; a missing or non-numeric value makes
                // parseInt throw NumberFormatException and the fragment fails to create.
                chapterNumber = Integer.parseInt(arguments.getString("chapterNumber"));
                // String.valueOf turns a null bookName into "null" before the lookup.
                chapterCount = bookIndexer.getChapterCount(String.valueOf(bookName));
            } else {

                bookName = readingPrefs.getString(
                        "bookName",
                        "Genesis"
                );

                // The main version comes from the bookVersion preferences, which onResume writes
                // when it falls back and showVersionPicker reads.
                bookVersion = requireContext().getSharedPreferences("bookVersion", Context.MODE_PRIVATE).getString(
                        "version",
                        "kjv"
                );

                chapterNumber = readingPrefs.getInt(
                        "chapterNumber",
                        1
                );

                chapterCount = bookIndexer.getChapterCount(bookName);
            }
        }

        bookName.equals("");
        // Needs a book name that bookIndexer recognises and a numeric string back; a non-numeric
        // result throws here.
        bookNumber = Integer.parseInt(
                bookIndexer.getBookNumber(bookName)
        );
        try {
            BaseBundle arguments = getArguments();
            if (arguments != null) {
                arguments.getInt("lastPosition", 0);
            }
            // Scroll position saved per chapter under bookName + chapterNumber, for example
            // "Psalms23".
            savedPosition = positionPrefs.getInt(bookName+chapterNumber, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Firebase is initialised with the fragment's context before the speech engines are
        // created.
        FirebaseApp.initializeApp(requireContext());
        SharedPreferences voicePrefs = requireContext().getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE);
        voicePitch = voicePrefs.getFloat("voicePitch", 1.0f);
        // Stored pitch and rate default to 1.0 and 0.7; every later speak call applies them.
        speechRate = voicePrefs.getFloat("speechRate", 0.7f);

        try {
            // Both engines start initialising asynchronously, and the listener codes 2 and 3 tell
            // their init callbacks apart. Only tts gets utterance listeners here, so utterances on
            // parallelTts report nothing back to this fragment.
            tts = new TextToSpeech(requireContext(), new TtsInitListener(2));

            parallelTts = new TextToSpeech(requireContext(), new TtsInitListener(3));

            SpeechProgressListener utteranceProgressListener = new SpeechProgressListener(1);
            tts.setOnUtteranceProgressListener(utteranceProgressListener);
            tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener(this,0));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu reference is kept in optionsMenu, which updateNightModeMenuItem needs, so that
        // method only works once this has run.
        inflater.inflate(R.menu.menu_toolbar, menu);
        optionsMenu = menu;
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search_menu item carries an ImageView as its action view and select_version below a
        // TextView; the casts depend on those menu layouts.
        searchIcon = (ImageView) menu.findItem(R.id.search_menu).getActionView();
        searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.search));
        searchIcon.setColorFilter(ContextCompat.getColor(
                requireContext(), R.color.black));

        // The keyboard shows a Done action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setQueryHint("Search verse");
        searchView.setOnQueryTextListener(new SearchQueryListener(this,9));
        // Sets the night-mode item's title and icon from the stored day_night flag, now that
        // optionsMenu is set.
        updateNightModeMenuItem();
        try {
            // versionButton stays null if this block throws, which keeps onResume from showing the
            // one-time version tooltip.
            versionButton = (TextView) menu.findItem(R.id.select_version).getActionView();
            versionButton.setTextSize(20);
            versionButton.setTextColor(getResources().getColor(R.color.black));
            versionButton.setOnClickListener(new app.ui2.ToolbarClickListener(this,1));
        }catch (Exception e){

            e.printStackTrace();
        }

        searchIcon.setOnClickListener(new app.ui2.ToolbarClickListener(this,2));
        // The labels are refreshed again because versionButton only exists once the menu is built.
        updateBibleVersionLabel();
        updateParallelVersionLabel();
    }

    /**
     * Handles the toolbar menu; each handled item returns true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Flips the stored IS_NIGHT flag and the app-wide default night mode together, then sets
        // MainActivity.themeChanged to 1 and relabels the menu item.
        if (id == R.id.nightMode) {
            SharedPreferences sharedPreferences = requireContext()
                    .getSharedPreferences("day_night", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
            boolean isNightMode = sharedPreferences.getBoolean("IS_NIGHT", false);
            if (isNightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                sharedPreferencesEdit.putBoolean("IS_NIGHT", false);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                sharedPreferencesEdit.putBoolean("IS_NIGHT", true);
            }
            sharedPreferencesEdit.apply();
            MainActivity.themeChanged = 1;
            updateNightModeMenuItem();
            return true;
        }
        // Builds the font-style sheet: all ten check marks are hidden, then the one whose key
        // matches the stored fontStyle (default "default") is shown, so an unknown stored value
        // shows none.
        if (id == R.id.action_fontStyle) {
            View fragmentView = getView();
            bottomSheet = new BottomSheetDialog(requireContext());
            LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
            View view = layoutInflater.inflate(
                    R.layout.font_bottom_sheet,
                    (ViewGroup) fragmentView.findViewById(R.id.sheet_bottom)
                    ,false
            );
            ScrollView scrollView = view.findViewById(R.id.scrollView);
            ImageView verdanaView, timesView, helveticaView,
                    gfzemenView, courierView, arielView, defaultView,
                    serifButton, sansButton, monoButton;
            scrollView.setNestedScrollingEnabled(false);
            SharedPreferences settings = requireContext().getSharedPreferences(
                    "fontStylePrefs", Context.MODE_PRIVATE);
            String fontStyle = settings.getString("fontStyle", "default");
            defaultView = view.findViewById(R.id.defaultView);
            arielView = view.findViewById(R.id.arielView);
            courierView = view.findViewById(R.id.courierView);
            gfzemenView = view.findViewById(R.id.gfzemenView);
            helveticaView = view.findViewById(R.id.helveticaView);
            timesView = view.findViewById(R.id.timesView);
            verdanaView = view.findViewById(R.id.verdanaView);
            sansButton = view.findViewById(R.id.sans_serif);
            serifButton = view.findViewById(R.id.serif);
            monoButton = view.findViewById(R.id.monospace);
            verdanaView.setVisibility(View.GONE);
            timesView.setVisibility(View.GONE);
            helveticaView.setVisibility(View.GONE);
            gfzemenView.setVisibility(View.GONE);
            courierView.setVisibility(View.GONE);
            arielView.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
            sansButton.setVisibility(View.GONE);
            serifButton.setVisibility(View.GONE);
            monoButton.setVisibility(View.GONE);
            if (fontStyle.equals("monospace")){
                monoButton.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("sans_serif")){
                sansButton.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("serif")){
                serifButton.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("default")){
                defaultView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("ariel")){
                arielView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("courier")){
                courierView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("gfzemen")){
                gfzemenView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("helvetica")){
                helveticaView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("timesNewRoman")){
                timesView.setVisibility(View.VISIBLE);
            }
            if (fontStyle.equals("verdana")){
                verdanaView.setVisibility(View.VISIBLE);
            }
            TextView defaultViewText = view.findViewById(R.id.defaultViewText);
            TextView arielViewText = view.findViewById(R.id.arielViewText);
            TextView courierViewText = view.findViewById(R.id.courierViewText);
            TextView gfzemenViewText = view.findViewById(R.id.gfzemenViewText);
            TextView helveticaViewText = view.findViewById(R.id.helveticaViewText);
            TextView timesViewText = view.findViewById(R.id.timesViewText);
            TextView verdanaViewText = view.findViewById(R.id.verdanaViewText);
            TextView monoText = view.findViewById(R.id.monospace_text);
            TextView serifText = view.findViewById(R.id.serif_text);
            TextView sansText = view.findViewById(R.id.sans_serif_text);

            // Each sample line is drawn in its own face: seven from font files in assets and three
            // from the platform's generic families.
            defaultViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "gentium_book_basic.ttf"));
            arielViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "ArialMT.ttf"));
            courierViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "courier.ttf"));
            gfzemenViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "gfzemen.ttf"));
            helveticaViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "helvetica.ttf"));
            timesViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "TimesNewRomanPSMT.ttf"));
            verdanaViewText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "verdana.ttf"));
            sansText.setTypeface(Typeface.SANS_SERIF);
            serifText.setTypeface(Typeface.SERIF);
            monoText.setTypeface(Typeface.MONOSPACE);

            // Listener codes 0 to 9 follow the order of the rows, and all of them share the
            // fontStylePrefs preferences.
            view.findViewById(R.id.defaultItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,0));
            view.findViewById(R.id.arielItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,1));
            view.findViewById(R.id.courierItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,2));
            view.findViewById(R.id.gfzemenItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,3));
            view.findViewById(R.id.helveticaItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,4));
            view.findViewById(R.id.timesItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,5));
            view.findViewById(R.id.verdanaItem).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,6));
            view.findViewById(R.id.sans_serif_item).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,7));
            view.findViewById(R.id.serif_item).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,8));
            view.findViewById(R.id.monospace_item).setOnClickListener(new app.ui2.FontStyleClickListener(this, settings,9));
            BottomSheetDialog popupDialog = bottomSheet;
            popupDialog.setDismissWithAnimation(true);
            popupDialog.setContentView(view);
            bottomSheet.show();
            return true;


        } else if (id == R.id.action_fontSize) {

            // Font-size sheet: the bar runs from 0 to 30 and starts at the stored size, default
            // 22. setProgress clamps to the maximum, so a stored 34 shows the bar at 30 while the
            // sample text and label still use 34.
            voiceSheet = new BottomSheetDialog(requireContext());
            View view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.font_size_bottom_sheet, null);
            SharedPreferences settings = requireContext().getSharedPreferences(
                    "fontSizePrefs", Context.MODE_PRIVATE);
            int fontSize = settings.getInt("fontSize", 22);
            TextView textView = view.findViewById(R.id.sample_text);
            TextView fontSizeText = view.findViewById(R.id.fontSizeText);
            SeekBar seekBar = view.findViewById(R.id.seek_bar);
            seekBar.setMax(30);
            seekBar.setProgress(fontSize);
            textView.setTextSize(fontSize);
            fontSizeText.setText(fontSize + " sp");
            seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, fontSizeText, settings, 1));

            voiceSheet.setCanceledOnTouchOutside(true);
            // This sheet is stored in voiceSheet too; its dismiss listener receives this fragment
            // with code 0.
            voiceSheet.setOnDismissListener(new DismissListener(this, 0));
            voiceSheet.setContentView(view);
            voiceSheet.show();
            return true;
        } else if (id == R.id.action_voiceSettings) {
            showVoiceSettings();
            return true;
        }else if (id == R.id.verse_history_menu) {
            startActivity(new Intent(requireContext(), VerseHistory.class));
            return true;
        }else if (id == R.id.notes_menu) {
            startActivity(new Intent(requireContext(), NotesList.class));
            return true;
        }else if (id == R.id.bookmark_menu) {
            startActivity(new Intent(requireContext(), BookMarkList.class));
            return true;
        } else if (id == R.id.highlight_menu) {
            startActivity(new Intent(requireContext(), Highlights.class));
            return true;
        }
        // Any item not matched above returns false so the host can handle it.
        return false;
    }

    /**
     * Sets up the coordinator view after inflation and may show the first-open hint.
     */
    @Override
    public final void onViewCreated(
            View view, Bundle savedInstanceState
    ) {
        // The coordinator view gets a posted action, which runs after the view is laid out, and
        // its own insets listener with code 1.
        View coord = view.findViewById(R.id.coordinatorLayout2);
        requireActivity().findViewById(R.id.app_bar_layout);
        coord.post(new ViewPostAction(coord, 1));

        WeakHashMap viewCache = ViewRegistry.cache;
        ViewCompat.setOnApplyWindowInsetsListener(
                coord,
                new InsetsPaddingListener(
                        this, 1));

        try {
            boolean added = isAdded();
            boolean visible = isVisible();
            boolean userVisible = getUserVisibleHint();
            // The first-open hint needs the fragment to be added, visible and marked user-visible,
            // and the firstBookViewerOpen flag to be unset; it is posted to the root view so it
            // runs after layout, and any exception is swallowed.
            boolean showHint = added && visible && userVisible;
            if (showHint) {
            SharedPreferences sharedPreferences = requireContext().
                    getSharedPreferences("firstBookViewerOpen", Context.MODE_PRIVATE);
                if (!sharedPreferences.getBoolean("isOpened", false)) {
                    final View hostView = getView();
                    if (hostView != null) {
                        hostView.post(
                                new FirstOpenHint(
                                        this, hostView, sharedPreferences, 4));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Each engine is stopped before it is shut down. unregisterReceiver throws
            // IllegalArgumentException when screenReceiver is not registered, and the empty catch
            // absorbs that. A throw from the TTS calls also skips the unregister.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            if (parallelTts != null) {
                parallelTts.stop();
                parallelTts.shutdown();
            }
            requireContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Ends the reading session whose start_time onResume writes, then unregisters
        // screenReceiver; a throw from end skips the unregister and is swallowed.
        try {
            ReadingSession.end(requireContext());
            requireContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        // Marks the start of a reading session by storing the current wall-clock time in
        // reading_session/start_time.
        requireContext().getSharedPreferences("reading_session", Context.MODE_PRIVATE)
                .edit()
                .putLong("start_time", System.currentTimeMillis())
                .apply();
        try {
            // The speak icon mirrors whether tts is speaking; a null tts throws here and the icon
            // keeps its previous image.
            if (tts.isSpeaking()) {
                speakIcon.setImageResource(R.drawable.baseline_pause_circle_24);
                speakIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_50));
            } else {
                speakIcon.setImageResource(R.drawable.baseline_play_circle_24);
                speakIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_50));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // VERIFY BIBLE VERSION EXISTS
        File dbFile = requireContext().getDatabasePath("bible_" + bookVersion);
        // If the chosen version's database file is missing, the first installed one in the order
        // kjv, niv, nlt, csb, esv, amp, nkjv becomes the main version, is saved to bookVersion and
        // the chapter reloads. Example: with bible_msg and bible_kjv absent and bible_niv present,
        // niv is chosen. If none exist, bookVersion stays as it was and nothing reloads.
        if (!dbFile.exists()) {
            String[] fallbacks = {
                    "kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv"
            };
            for (String fallback : fallbacks) {
                dbFile = requireContext().getDatabasePath("bible_" + fallback);
                if (dbFile.exists()) {
                    SharedPreferences.Editor editor = requireContext()
                            .getSharedPreferences("bookVersion", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("version", fallback);
                    editor.apply();
                    bookVersion = fallback;
                    updateBibleVersionLabel();
                    loadChapter();
                    Log.d("BibleCheck", "Fallback version selected: " + fallback);
                    break;
                }
            }
        } else {
            Log.d("BibleCheck", "Selected version exists: " + bookVersion);
        }

        // The parallel column gets the same check against bookVersion2, with rsv added at the end
        // of its list. When both versions fall back, loadChapter runs twice.
        if (parallelEnabled) {
            File dbFile2 = requireContext().getDatabasePath("bible_" + parallelVersion);
            if (!dbFile2.exists()) {
                String[] fallbacks2 = {
                        "kjv", "niv", "nlt", "csb", "esv", "amp", "nkjv", "rsv"
                };
                for (String fallback : fallbacks2) {
                    dbFile2 = requireContext().getDatabasePath("bible_" + fallback);
                    if (dbFile2.exists()) {
                        SharedPreferences.Editor editor = requireContext()
                                .getSharedPreferences("bookVersion2", Context.MODE_PRIVATE)
                                .edit();
                        editor.putString("version", fallback);
                        editor.apply();
                        parallelVersion = fallback;
                        updateBibleVersionLabel();
                        updateParallelVersionLabel();
                        loadChapter();
                        Log.d("BibleCheck", "Fallback version selected: " + fallback);
                        break;
                    }
                }
            } else {
                Log.d("BibleCheck", "Selected version exists: " + parallelVersion);
            }
        }

        // The version tooltip needs the menu's versionButton to exist, so it can appear only after
        // onCreateOptionsMenu.
        boolean eligible = isAdded() && isVisible() && getUserVisibleHint() && versionButton != null;
        if (eligible) {
            SharedPreferences sharedPreferences = requireContext().
                    getSharedPreferences("logBookViewerInitOpen", Context.MODE_PRIVATE);
            boolean isOpened = sharedPreferences.getBoolean("isOpened", false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (!isOpened) {
                try {
                // The flag is saved before the tooltip is built, so it is shown at most once, even
                // when building it throws.
                editor.putBoolean("isOpened", true);
                editor.apply();
                Context context = requireContext();
                TextView targetView = versionButton;
                Typeface contentTypeFace = Typeface.SANS_SERIF;
                Typeface titleTypeFace = Typeface.SERIF;
                GuideCallback listener = new GuideCallback(this, 21);
                // One-time hint pointing at the version switcher
                GuideView.Builder tooltip = new GuideView.Builder(context).setTargetView(targetView);
                tooltip.setGravity(Gravity.auto);
                tooltip.setDismissType(DismissType.anywhere);
                tooltip.setPointerType(PointerType.arrow);
                float density = context.getResources().getDisplayMetrics().density;
                tooltip.setTitle("\ud83d\udcd6 Switching Bible Versions");
                tooltip.setContentText("\ud83d\udc46 Click to change between Bible versions .....");
                if (titleTypeFace != null) {
                    tooltip.setTitleTypeFace(titleTypeFace);
                }
                if (contentTypeFace != null) {
                    tooltip.setContentTypeFace(contentTypeFace);
                }
                tooltip.setGuideListener(listener);
                tooltip.build().show();
            }catch (Exception e){ }
            }
        }
    }

    /**
     * The main label maps eight known codes to fixed text; any other code leaves the label
     * unchanged, and a null bookVersion throws at the switch, which is swallowed. versionButton
     * shows the upper-cased code for any version, for example "  NIV▼ "; before the menu exists it
     * is null and that call is swallowed too.
     */
    public final void updateBibleVersionLabel() {
        try {
            switch (bookVersion) {
                case "kjv":
                    bibleVersionText.setText(" KJV▼ ");
                    break;
                case "niv":
                    bibleVersionText.setText(" NIV▼ ");
                    break;
                case "nlt":
                    bibleVersionText.setText(" NLT▼ ");
                    break;
                case "esv":
                    bibleVersionText.setText("ESV▼  ");
                    break;
                case "csb":
                    bibleVersionText.setText("CSB▼  ");
                    break;
                case "nkjv":
                    bibleVersionText.setText("NKJV▼  ");
                    break;
                case "amp":
                    bibleVersionText.setText("AMP▼  ");
                    break;
                case "msg":
                    bibleVersionText.setText("MSG▼  ");
                    break;
            }
        }catch (Exception e){

        }
        try {
            versionButton.setText("  "+bookVersion.toUpperCase()+"▼ ");
        }catch (Exception e){

        }
    }

    /**
     * Reads the whole chapter on tts: a QUEUE_FLUSH announcement such as "John chapter 3" drops
     * anything still queued, then each verse is appended with QUEUE_ADD and its verse number as
     * utterance id, which lets callbacks tie speech to rows. An unsupported US English locale only
     * shows a toast, and the utterances are still queued.
     */
    public final void speakChapter() {
        int result;
        if (tts != null) {
            result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(requireContext(), "Language Not Supported", Toast.LENGTH_LONG).show();
            }

            tts.setSpeechRate(speechRate);
            tts.setPitch(voicePitch);
            verseList.scrollToPosition(0);
            tts.speak(bookName + " chapter " + chapterNumber + "\n\n\n\n",
                    TextToSpeech.QUEUE_FLUSH, null, "verse start");
            Iterator it = verses.iterator();
            while (it.hasNext()) {
                VerseItem verseModel = (VerseItem) it.next();
                tts.speak(verseModel.text + "\n\n\n", TextToSpeech.QUEUE_ADD, null, verseModel.verseNumber);
            }
            Log.e(" text ", String.valueOf(tts.getVoice()));
        }
    }

    /**
     * Starts the asynchronous load of the current chapter, passing book number, chapter and
     * parallel flag as strings alongside the version code. nextChapter, previousChapter and
     * onResume update the fields before calling this.
     */
    public final void loadChapter() {
        new VerseLoadTask(this, requireContext()).execute(
                String.valueOf(bookNumber),
                String.valueOf(chapterNumber),
                bookVersion,
                String.valueOf(parallelEnabled));
    }

    /**
     * Labels the item with the mode it switches to: a stored night flag gives "Day Mode" with the
     * light icon, otherwise "Night Mode" with the dark icon. optionsMenu must already be set.
     */
    public final void updateNightModeMenuItem() {
        MenuItem nightModeItem = optionsMenu.findItem(R.id.nightMode);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences(
                "day_night", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("IS_NIGHT", false)) {
            nightModeItem.setTitle("Day Mode");
            nightModeItem.setIcon(R.drawable.light_mode);

            if (nightModeItem.getIcon() != null) {
                nightModeItem.getIcon().setTint(
                        ContextCompat.getColor(requireContext(), R.color.black));
            }
        } else {
            nightModeItem.setTitle("Night Mode");
            nightModeItem.setIcon(R.drawable.dark_mode);
            if (nightModeItem.getIcon() != null) {
                nightModeItem.getIcon().setTint(
                        ContextCompat.getColor(requireContext(), R.color.black));
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates: at density 2.75, 11 dp is
     * 30.25 and becomes 30.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves forward while chapterNumber differs from chapterCount; at the last chapter, for
     * example 50 of 50, only a toast appears. Speech stops before the number changes, and the
     * end-of-chapter panel is hidden in both cases.
     */
    public final void nextChapter() {
        if (chapterNumber != chapterCount) {
            stopSpeaking();
            chapterNumber++;
            updateChapterTitle();
            loadChapter();
        } else {
            Toast.makeText(requireContext(), "End of chapter", Toast.LENGTH_SHORT).show();
        }
        endOfChapterLayout.setVisibility(View.GONE);
    }

    /**
     * Moves back unless at chapter 1, where nothing happens at all, the end-of-chapter panel
     * included.
     */
    public final void previousChapter() {
        if (chapterNumber != 1) {
            stopSpeaking();
            chapterNumber--;
            updateChapterTitle();
            endOfChapterLayout.setVisibility(View.GONE);
            loadChapter();
        }
    }

    /**
     * Reads a single verse on parallelTts: both engines are stopped first, then the first item of
     * verses is queued with its verse number as id. An empty verses list or any other failure is
     * swallowed, and nothing is spoken.
     */
    public final void speakCurrentVerse() {
        try {
            stopSpeaking();
            try {
                if (parallelTts != null) parallelTts.stop();
            } catch (Exception e) {
            }
            if (parallelTts != null) {
                int langResult = parallelTts.setLanguage(Locale.US);
                if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(requireContext(), "Language Not Supported", Toast.LENGTH_LONG).show();
                }
                parallelTts.setSpeechRate(speechRate);
                parallelTts.setPitch(voicePitch);
                VerseItem model = (VerseItem) verses.get(0);
                parallelTts.speak(model.text + "\n\n\n",
                        TextToSpeech.QUEUE_ADD, null, model.verseNumber);
            }
        } catch (Exception e) {
        }
    }


    /**
     * The title shows book and chapter with a dropdown mark, for example "Psalms 23 ▼".
     */
    public final void updateChapterTitle() {
        String chapterText = bookName + " " + chapterNumber;
        chapterTitle.setText(chapterText + " ▼");
        chapterTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.black));
    }

    /**
     * resumeIndex goes to 1000 before anything can throw, so a later resumeSpeaking queues no
     * verses for chapters of up to 1000 verses. The highlight is cleared and the play icon
     * restored even when stopping tts throws, since each part has its own try.
     */
    public final void stopSpeaking() {
        resumeIndex = 1000;
        try {
            if (tts != null) {
                tts.stop();
                resumeIndex = 1000;
            }
        } catch (Exception e) {
        }
        try {
            clearHighlight();
            speakIcon.setImageResource(R.drawable.baseline_play_circle_24);
            speakIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_50));
            resumeIndex = 1000;
        } catch (Exception e) {
        }
    }
    /**
     * Every row from 0 to verses.size() - 1 that is laid out is set to black; rows off screen are
     * skipped.
     */
    public final void clearHighlight() {
        try {
            for (int i = 0; i < verses.size(); i++) {
                RecyclerView.ViewHolder holder = verseList.findViewHolderForAdapterPosition(i);
                if (holder == null) continue;
                View view = holder.itemView;
                TextView verseText = view.findViewById(R.id.verseText);
                verseText.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Continues reading from resumeIndex: a blank QUEUE_FLUSH utterance with id "verse resume"
     * empties the queue, then verses from resumeIndex onward are appended. Example: after
     * scrollToVerse("5"), resumeIndex is 4 and reading restarts at the fifth item of verses; after
     * stopSpeaking it is 1000 and only the blank utterance is spoken.
     */
    public final void resumeSpeaking(){
        if (tts != null) {
            int langResult=tts.setLanguage(Locale.US);
            if (langResult == TextToSpeech.LANG_MISSING_DATA
                    || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(requireContext(), "Language Not Supported", Toast.LENGTH_LONG).show();
            }
            tts.setSpeechRate(speechRate);
            tts.setPitch(voicePitch);
            tts.speak("\n\n\n\n",
                    TextToSpeech.QUEUE_FLUSH, null, "verse resume");
            for (int i = resumeIndex; i < verses.size(); i++) {
                VerseItem model = (VerseItem) verses.get(i);
                tts.speak(model.text+"\n\n\n",
                        TextToSpeech.QUEUE_ADD, null, model.verseNumber);
            }
        }


    }
    /**
     * Follows speech to verse n, given as a string: resumeIndex becomes n - 1, the list scrolls to
     * position n, the row at n - 1 goes back to black and the row at n turns blue_50. When n
     * equals verses.size(), row n is turned back to black. Example: "3" sets resumeIndex to 2,
     * blackens row 2 and colours row 3; "0" leaves resumeIndex alone and only colours row 0. A
     * recolour is skipped when its row has no view holder, printing a trace except in the last
     * step.
     */
    public final void scrollToVerse(String verseNumber) {
        if (!verseNumber.equals("0")) {
            resumeIndex = Integer.parseInt(verseNumber) - 1;
        }
        try {
            verseList.smoothScrollToPosition(Integer.parseInt(verseNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!verseNumber.equals("0")) {
                int row = Integer.parseInt(verseNumber) - 1;
                View view = verseList.findViewHolderForAdapterPosition(row).itemView;
                TextView verseText = view.findViewById(R.id.verseText);
                verseText.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int row = Integer.parseInt(verseNumber);
            View view = verseList.findViewHolderForAdapterPosition(row).itemView;
            TextView verseText = view.findViewById(R.id.verseText);
            verseText.setTextColor(getResources().getColor(R.color.blue_50));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Integer.parseInt(verseNumber) == verses.size()) {
                if (!verseNumber.equals("0")) {
                    int row = Integer.parseInt(verseNumber);
                    View view = verseList.findViewHolderForAdapterPosition(row).itemView;
                    TextView verseText = view.findViewById(R.id.verseText);
                    verseText.setTextColor(getResources().getColor(R.color.black));
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Builds the voice sheet: pitch and rate are shown through formatRate with an f suffix, e.g.
     * 0.7 as "0.7f". Pitch steppers get the pitch text with codes 0 and 1, rate steppers the rate
     * text with codes 2 and 3, all sharing AudioSettingsPrefs; the Done button receives both
     * texts, and the dismiss listener the preferences.
     */
    public final void showVoiceSettings() {
        View sheetView;
        voiceSheet = new BottomSheetDialog(requireContext());
        sheetView = LayoutInflater.from(requireContext()).inflate(R.layout.voice_settings_bottom_sheet, null);
        View pitchLowerItem = (TextView) sheetView.findViewById(R.id.pitchLowerItem);
        TextView voicePitchTxt = (TextView) sheetView.findViewById(R.id.voice_pitch_text);
        View pitchHigherItem = (TextView) sheetView.findViewById(R.id.pitchHigherItem);
        View rateLowerItem = (TextView) sheetView.findViewById(R.id.rateLowerItem);
        View rateHigherItem = (TextView) sheetView.findViewById(R.id.rateHigherItem);
        TextView voiceRateTxt = (TextView) sheetView.findViewById(R.id.voice_rate_text);
        Button doneButton = (Button) sheetView.findViewById(R.id.doneButton);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE);
        voicePitchTxt.setText(formatRate(voicePitch) + "f");
        voiceRateTxt.setText(formatRate(speechRate) + "f");
        doneButton.setOnClickListener(new app.ui2.DialogClickListener(this,voicePitchTxt,voiceRateTxt,sharedPreferences,0));
        pitchLowerItem.setOnClickListener(new VoiceStepListener(this,voicePitchTxt,sharedPreferences,0));
        pitchHigherItem.setOnClickListener(new VoiceStepListener(this,voicePitchTxt,sharedPreferences,1));
        rateLowerItem.setOnClickListener(new VoiceStepListener(this,voiceRateTxt,sharedPreferences,2));
        rateHigherItem.setOnClickListener(new VoiceStepListener(this,voiceRateTxt,sharedPreferences,3));
        voiceSheet.setCanceledOnTouchOutside(true);
        voiceSheet.setOnDismissListener(new app.ui2.DialogDismissListener(this,sharedPreferences,0));
        voiceSheet.setContentView(sheetView);
        voiceSheet.show();

    }



    /**
     * Reads bibleconfig/bibles_default.json from the app's files directory, a JSON array whose
     * objects each need string fields code and name; a missing field throws and sends the whole
     * load to the fallback below. Versions come back in file order, and showVersionPicker checks
     * separately which of them are installed.
     */
    public final ArrayList loadVersionList() {
        ArrayList<BibleVersionInfo> versions = new ArrayList();
        try {
            FileInputStream input = new FileInputStream(new File(requireContext().getFilesDir(), "bibleconfig/bibles_default.json"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            reader.close();
            input.close();
            String json = sb.toString();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                jsonObject.optString("version", "1.0");
                jsonObject.optString("url", "");
                versions.add(new BibleVersionInfo(code, name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BookViewer", "Error loading Bible versions from raw: " + e.getMessage());
            // On any failure, the entries parsed before the error are dropped and kjv and niv take
            // their place, so no code shows twice.
            versions.clear();
            versions.add(new BibleVersionInfo("kjv", "King James Version"));
            versions.add(new BibleVersionInfo("niv", "New International Version"));
        }
        return versions;
    }
    /**
     * Unlike the main label, any code outside the eight known ones falls back to its upper-cased
     * form, e.g. "rsv" shows "RSV▼". A null parallelVersion throws at the switch, which is
     * swallowed.
     */
    public final void updateParallelVersionLabel() {
        try {
            switch (parallelVersion) {
                case "kjv":
                    parallelVersionText.setText("KJV▼ ");
                    break;
                case "niv":
                    parallelVersionText.setText("NIV▼");
                    break;
                case "nlt":
                    parallelVersionText.setText("NLT▼");
                    break;
                case "esv":
                    parallelVersionText.setText("ESV▼");
                    break;
                case "csb":
                    parallelVersionText.setText("CSB▼");
                    break;
                case "nkjv":
                    parallelVersionText.setText("NKJV▼");
                    break;
                case "amp":
                    parallelVersionText.setText("AMP▼");
                    break;
                case "msg":
                    parallelVersionText.setText("MSG▼");
                    break;
                default:
                    parallelVersionText.setText(parallelVersion.toUpperCase() + "▼"); // fallback
                    break;
            }
        }catch (Exception e){

        }
    }

    /**
     * Appends a tappable "More Versions" row with a plus icon, then a 2 dp divider, to the end of
     * container. The layout constants are platform values: -1 is MATCH_PARENT, -2 is WRAP_CONTENT,
     * gravity 16 is CENTER_VERTICAL and orientation 0 is HORIZONTAL. A tap on the row goes to a
     * PlayerControlListener with code 1.
     */
    public final void addMoreVersionsRow(LinearLayout container) {
        LinearLayout moreVersionsRow = new LinearLayout(requireContext());
        moreVersionsRow.setId(View.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        moreVersionsRow.setLayoutParams(params);
        TypedValue typedValue = new TypedValue();
        requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        moreVersionsRow.setBackgroundResource(typedValue.resourceId);
        moreVersionsRow.setGravity(16);
        moreVersionsRow.setOrientation(0);
        moreVersionsRow.setPadding(dpToPx(11), dpToPx(11), dpToPx(11), dpToPx(11));
        ImageView moreVersionsCheck = new ImageView(requireContext());
        moreVersionsCheck.setId(View.generateViewId());
        moreVersionsCheck.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(30), dpToPx(30)));
        moreVersionsCheck.setImageResource(R.drawable.baseline_add_24);
        moreVersionsCheck.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue));
        moreVersionsCheck.setVisibility(View.VISIBLE);
        TextView moreVersionsText = new TextView(requireContext());
        moreVersionsText.setId(View.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.setMargins(dpToPx(25), 0, 0, 0);
        moreVersionsText.setLayoutParams(textParams);
        moreVersionsText.setText("More Versions");
        moreVersionsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        moreVersionsText.setTextSize(16.0f);
        moreVersionsRow.addView(moreVersionsCheck);
        moreVersionsRow.addView(moreVersionsText);
        LinearLayout dividerContainer = new LinearLayout(requireContext());
        dividerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        dividerContainer.setGravity(16);
        dividerContainer.setOrientation(0);
        ConstraintLayout constraintLayout = new ConstraintLayout(requireContext());
        constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        MaterialDivider divider = new MaterialDivider(requireContext(), null);
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(-1, dpToPx(2));
        // Constraint target 0 is the parent, so the divider spans the full width and sits at the
        // top of its host.
        layoutParam.startToStart = 0;
        layoutParam.endToEnd = 0;
        layoutParam.topToTop = 0;
        divider.setLayoutParams(layoutParam);
        constraintLayout.addView(divider);
        dividerContainer.addView(constraintLayout);
        moreVersionsRow.setOnClickListener(new PlayerControlListener(this,1));
        container.addView(moreVersionsRow);
        container.addView(dividerContainer);
    }
    /**
     * Rebuilds the main-version picker each time it opens: bookVersion is first re-read from the
     * bookVersion preferences, overwriting the field. One row and divider is added for each
     * configured version whose bible_<code> database exists, and the More Versions row goes last.
     * The row matching bookVersion shows the check mark and blue_50 text, and a tap goes to a
     * VersionSwitchListener holding that version.
     */
    public final void showVersionPicker() {
        bottomSheet = new BottomSheetDialog(requireContext());
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.bible_version_bottom_sheet, null);
        bookVersion = requireContext().getSharedPreferences("bookVersion", Context.MODE_PRIVATE).getString("version", "kjv");
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        LinearLayout container = (LinearLayout) scrollView.getChildAt(0);
        int childCount = container.getChildCount();
        // The container's first child is kept and stays above the generated rows; everything after
        // it is removed so rows are not added twice.
        if (childCount > 1) {
            container.removeViews(1, childCount - 1);
        }
        ArrayList<BibleVersionInfo> versions = loadVersionList();
        for (BibleVersionInfo version : versions) {
            if (requireContext().getDatabasePath("bible_" + version.code).exists()) {
                String activeVersionCode = bookVersion;
                LinearLayout optionRow = new LinearLayout(requireContext());
                optionRow.setId(View.generateViewId());
                optionRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                TypedValue typedValue = new TypedValue();
                requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                optionRow.setBackgroundResource(typedValue.resourceId);
                optionRow.setGravity(16);
                optionRow.setOrientation(0);
                optionRow.setPadding(dpToPx(11), dpToPx(11), dpToPx(11), dpToPx(11));
                ImageView checkIcon = new ImageView(requireContext());
                checkIcon.setId(View.generateViewId());
                checkIcon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(30), dpToPx(30)));
                checkIcon.setImageResource(R.drawable.mark_circle);
                checkIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue));
                boolean selected = version.code.equals(activeVersionCode);
                checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
                TextView versionTxtOption = new TextView(requireContext());
                versionTxtOption.setId(View.generateViewId());
                LinearLayout.LayoutParams versionLabelParams = new LinearLayout.LayoutParams(-2, -2);
                versionLabelParams.setMargins(dpToPx(25), 0, 0, 0);
                versionTxtOption.setLayoutParams(versionLabelParams);
                // Row text joins the upper-cased code and the name, e.g. "KJV - King James
                // Version".
                versionTxtOption.setText(version.code.toUpperCase() + " - " + version.name);
                versionTxtOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
                versionTxtOption.setTextSize(16.0f);
                if (selected) {
                    versionTxtOption.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_50));
                }
                optionRow.addView(checkIcon);
                optionRow.addView(versionTxtOption);
                LinearLayout dividerWrapper = new LinearLayout(requireContext());
                dividerWrapper.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                dividerWrapper.setGravity(16);
                dividerWrapper.setOrientation(0);
                ConstraintLayout dividerHost = new ConstraintLayout(requireContext());
                dividerHost.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
                MaterialDivider lineDivider = new MaterialDivider(requireContext(), null);
                ConstraintLayout.LayoutParams lineParams = new ConstraintLayout.LayoutParams(-1, dpToPx(2));
                lineParams.startToStart = 0;
                lineParams.endToEnd = 0;
                lineParams.topToTop = 0;
                lineDivider.setLayoutParams(lineParams);
                dividerHost.addView(lineDivider);
                dividerWrapper.addView(dividerHost);
                optionRow.setOnClickListener(new VersionSwitchListener(this,version,1));
                container.addView(optionRow);
                container.addView(dividerWrapper);
            }
        }
        addMoreVersionsRow(container);
        if (container.getChildCount() <= 1) {
            TextView emptyMessage = new TextView(requireContext());
            emptyMessage.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            emptyMessage.setText("No Bible versions available. Please download versions first.");
            emptyMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            emptyMessage.setTextSize(16.0f);
            emptyMessage.setGravity(17);
            emptyMessage.setPadding(0, dpToPx(20), 0, dpToPx(20));
            container.addView(emptyMessage);
        }
        bottomSheet.setDismissWithAnimation(true);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }


}
