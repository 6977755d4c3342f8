/*
 * Builds the home tab in onCreateView: it finds the views, fills today's card, wires the card and
 * the search entry, and sets up a three-column shortcut grid. The word search dialog and
 * SearchTask work through this fragment's public fields. Search results take the place of
 * contentScroll in contentLayout, and showContent, reached through HideResultsClickListener,
 * reverses that.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;

import app.ui.ContentAdapter;
import app.ui.MultiActionClickListener;
import app.ui.VerseRef;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import store.ReadingTargetStore;

/**
 * The Home tab: today's verse card (the Verse of the Day entry for the day of the year), the verse
 * search entry and a grid of shortcuts that MenuClickListener kind 2 handles: 0 Read (Bible tab),
 * 1 Quiz, 2 Topics, 3 Plans, 4 Bible names, 5 the word search dialog. A search runs in SearchTask,
 * which shows its progress dialog through the fields below; its results replace the home content
 * until showContent brings it back.
 */
public class HomeFragment extends Fragment {

    /**
     * The inflated layout, replaced on each onCreateView.
     */
    public View rootView;
    /** The search results panel, hidden until results are shown. */
    public View contentLayout;
    /** The home content: today's card, the search entry and the shortcut grid. */
    public View contentScroll;

    /**
     * Written only by showTodayVerse; on failure they keep the layout's text.
     */
    public TextView todayReference, todayText;
    public ContentAdapter menuAdapter;

    /** The reading store that a tapped search result is saved to. */
    public ReadingTargetStore appState;

    /** Search results (VerseRef), replaced by each SearchTask. */
    public List<VerseRef> verses;
    /** Number of results, shown in the results header. */
    public int resultCount;

    // Progress dialog of a running search, built in SearchTask.onPreExecute
    public MaterialAlertDialogBuilder dialogBuilder;
    public AlertDialog dialog;
    public ViewGroup contentRoot;
    public View loadingView;
    public TextView percentView, statusView, foundView, messageView;
    public Button stopButton, closeButton, showResultsButton, changeVersionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rootView = view;
        // The same store that VerseSelectFragment fetches with getInstance.
        appState = ReadingTargetStore.getInstance();
        contentLayout = view.findViewById(R.id.home_search_results);
        contentScroll = view.findViewById(R.id.home_content);
        todayReference = view.findViewById(R.id.home_today_reference);
        todayText = view.findViewById(R.id.home_today_text);

        // The same listener moves the page below the status bar and is the grid's extra, through
        // which MenuClickListener kind 2 reaches this fragment.
        ContentInsetsListener homeListener = new ContentInsetsListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.home_body), homeListener);

        // Must come after the lookups of todayReference and todayText, because it writes to them.
        showTodayVerse();
        view.findViewById(R.id.home_today_card).setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), VerseOfTheDay.class);
            intent.putExtra("randomise", false);
            startActivity(intent);
        });
        view.findViewById(R.id.home_search_entry).setOnClickListener(v -> showWordSearchDialog());

        // The positions here are the indexes that MenuClickListener kind 2 switches on, so
        // reordering or inserting a card changes what every later tap opens.
        List<CardItem> cards = new ArrayList<>(Arrays.asList(
                new CardItem("Read", R.drawable.ic_book, "#2196F3"),
                new CardItem("Quiz", R.drawable.tick_in_circle, "#4CAF50"),
                new CardItem("Topics", R.drawable.ic_teachings, "#FF9800"),
                new CardItem("Plans", R.drawable.book_flat, "#9C27B0"),
                new CardItem("Bible Names", R.drawable.ic_avatar, "#F44336"),
                new CardItem("Search", R.drawable.ic_search, "#607D8B")));
        RecyclerView grid = view.findViewById(R.id.home_menu_grid);
        // Three columns put the six cards in two rows of three.
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // The grid scrolls with the page around it rather than on its own.
        grid.setNestedScrollingEnabled(false);
        menuAdapter = new ContentAdapter(cards, homeListener);
        grid.setAdapter(menuAdapter);

        return view;
    }

    /**
     * Fills today's card from the Verse of the Day list, entry day-of-year minus one, as the Verse
     * of the Day screen does. A read or parse failure leaves the card's placeholder text.
     */
    public final void showTodayVerse() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.vod);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the resource in 4096-byte chunks until read returns -1 at its end.
            for (int n = inputStream.read(buffer); n != -1; n = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, n);
            }
            inputStream.close();
            JSONArray entries = new JSONArray(outputStream.toString());
            // DAY_OF_YEAR starts at 1, so 1 February (day 32) gives entry 31. The modulo wraps
            // when the year outruns the list: with 365 entries, day 366 of a leap year gives 365 %
            // 365 = 0, the first entry. An empty list makes the modulo divide by zero, which the
            // catch below handles.
            int position = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
            JSONObject entry = entries.getJSONObject(position % entries.length());
            todayReference.setText(entry.getString("verse"));
            todayText.setText(entry.getString("verseText"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The word search dialog: a word, the part of the Bible to search (All, Old or New Testament,
     * written into the shared array by SpinnerSelectionListener) and a list of suggested words.
     * Search starts a SearchTask in the saved "bookVersion" version and closes the dialog.
     */
    public final void showWordSearchDialog() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_word_search, null);
        TextInputEditText input = view.findViewById(R.id.word_search_input);
        Spinner scope = view.findViewById(R.id.word_search_scope);
        RecyclerView suggestions = view.findViewById(R.id.word_search_suggestions);
        View suggestButton = view.findViewById(R.id.word_search_suggest);
        Button searchButton = view.findViewById(R.id.word_search_button);

        // labels and values line up by index: the spinner shows labels, and values holds the scope
        // that is searched.
        String[] labels = {"All Books", "Old Testament", "New Testament"};
        String[] values = {"All", "Old", "New"};
        // A one-element array, so SpinnerSelectionListener can replace its content while the
        // search button's listener reads the same array. It starts at "All" to match the spinner's
        // first item.
        String[] selection = {"All"};
        ArrayAdapter<String> scopeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, labels);
        scopeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scope.setAdapter(scopeAdapter);
        scope.setOnItemSelectedListener(new SpinnerSelectionListener(selection, values));

        // Fourteen fixed suggestions, copied into a modifiable ArrayList before being handed to
        // the suggest listener.
        ArrayList<String> words = new ArrayList<>(Arrays.asList("love", "faith", "hope", "grace", "peace",
                "joy", "mercy", "prayer", "forgive", "salvation", "light", "truth", "wisdom", "strength"));

        // Created before the listeners because the search listener is given the dialog so it can
        // close it.
        AlertDialog searchDialog = new MaterialAlertDialogBuilder(requireContext())
                .setView(view)
                .create();
        suggestButton.setOnClickListener(new MultiActionClickListener(this, suggestions, words, input, 2));
        searchButton.setOnClickListener(new MultiActionClickListener(this, input, selection, searchDialog, 3));
        searchDialog.show();
    }

    /**
     * Hides the search results and shows the home content again.
     */
    public static void showContent(HomeFragment fragment) {
        // Only visibility changes here; the results and their count stay in verses and resultCount
        // until the next search replaces them.
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.contentScroll.setVisibility(View.VISIBLE);
    }
}
