/*
 * Shows a grid of chapter numbers for the book named in ReaderState.bookName. onCreateView looks
 * the name up in a fixed table of 66 chapter counts, builds the labels 1 through that count and
 * hands them to a BibleListAdapter on the grid. A name that matches no entry falls back to 10
 * chapters. The view model comes from the activity scope, so it is shared with the other fragments
 * of that activity.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.dalvitra.bibles.R;

import app.ui.ValueHolder;
import state.ReaderState;

import java.util.ArrayList;

public class ChapterSelectFragment extends Fragment {

    public GridView gridView;
    /**
     * Chapter total for the current book, set on each onCreateView.
     */
    public int chapterCount;
    /**
     * Labels "1" to chapterCount in order, rebuilt with the view.
     */
    public ArrayList<ValueHolder> chapters;
    public ChapterViewModel viewModel;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chapter_select, container, false);

        //Shared ViewModel
        viewModel = (ChapterViewModel) new ViewModelProvider(requireActivity()).get(ChapterViewModel.class);

        gridView = view.findViewById(R.id.chapter_grid);

        // ================= BIBLE CHAPTER LOGIC =================

        int chapterCount=10;

        // String switch: matching is exact and case-sensitive, so "Psalm" or "psalms" gets 10, and
        // a null bookName throws NullPointerException.
        switch (ReaderState.bookName) {

            case "Genesis": chapterCount = 50; break;
            case "Exodus": chapterCount = 40; break;
            case "Leviticus": chapterCount = 27; break;
            case "Numbers": chapterCount = 36; break;
            case "Deuteronomy": chapterCount = 34; break;
            case "Joshua": chapterCount = 24; break;
            case "Judges": chapterCount = 21; break;
            case "Ruth": chapterCount = 4; break;
            case "1 Samuel": chapterCount = 31; break;
            case "2 Samuel": chapterCount = 24; break;
            case "1 Kings": chapterCount = 22; break;
            case "2 Kings": chapterCount = 25; break;
            case "1 Chronicles": chapterCount = 29; break;
            case "2 Chronicles": chapterCount = 36; break;
            case "Ezra": chapterCount = 10; break;
            case "Nehemiah": chapterCount = 13; break;
            case "Esther": chapterCount = 10; break;
            case "Job": chapterCount = 42; break;
            // This is the largest entry, so the grid holds at most 150 cells.
            case "Psalms": chapterCount = 150; break;
            case "Proverbs": chapterCount = 31; break;
            case "Ecclesiastes": chapterCount = 12; break;
            case "Song of Solomon": chapterCount = 8; break;
            case "Isaiah": chapterCount = 66; break;
            case "Jeremiah": chapterCount = 52; break;
            case "Lamentations": chapterCount = 5; break;
            case "Ezekiel": chapterCount = 48; break;
            case "Daniel": chapterCount = 12; break;
            case "Hosea": chapterCount = 14; break;
            case "Joel": chapterCount = 3; break;
            case "Amos": chapterCount = 9; break;
            // The single-chapter books (Obadiah, Philemon, 2 John, 3 John, Jude) produce a grid
            // with one cell labelled "1".
            case "Obadiah": chapterCount = 1; break;
            case "Jonah": chapterCount = 4; break;
            case "Micah": chapterCount = 7; break;
            case "Nahum": chapterCount = 3; break;
            case "Habakkuk": chapterCount = 3; break;
            case "Zephaniah": chapterCount = 3; break;
            case "Haggai": chapterCount = 2; break;
            case "Zechariah": chapterCount = 14; break;
            case "Malachi": chapterCount = 4; break;

            case "Matthew": chapterCount = 28; break;
            case "Mark": chapterCount = 16; break;
            case "Luke": chapterCount = 24; break;
            case "John": chapterCount = 21; break;
            case "Acts": chapterCount = 28; break;

            case "Romans": chapterCount = 16; break;
            case "1 Corinthians": chapterCount = 16; break;
            case "2 Corinthians": chapterCount = 13; break;
            case "Galatians": chapterCount = 6; break;
            case "Ephesians": chapterCount = 6; break;
            case "Philippians": chapterCount = 4; break;
            case "Colossians": chapterCount = 4; break;
            case "1 Thessalonians": chapterCount = 5; break;
            case "2 Thessalonians": chapterCount = 3; break;
            case "1 Timothy": chapterCount = 6; break;
            case "2 Timothy": chapterCount = 4; break;
            case "Titus": chapterCount = 3; break;
            case "Philemon": chapterCount = 1; break;

            case "Hebrews": chapterCount = 13; break;
            case "James": chapterCount = 5; break;
            case "1 Peter": chapterCount = 5; break;
            case "2 Peter": chapterCount = 3; break;
            case "1 John": chapterCount = 5; break;
            case "2 John": chapterCount = 1; break;
            case "3 John": chapterCount = 1; break;
            case "Jude": chapterCount = 1; break;
            case "Revelation": chapterCount = 22; break;
        }

        // Copied to the field only after the lookup, so the field holds the resolved count.
        this.chapterCount = chapterCount;

        chapters = new ArrayList<>();

        // Inclusive range starting at 1: Ruth (4) gives "1", "2", "3", "4".
        for (int i = 1; i <= this.chapterCount; i++) {
            chapters.add(new ValueHolder(String.valueOf(i)));
        }

        // Built each time the view is created, so a changed bookName appears once the fragment
        // recreates its view.
        BibleListAdapter adapter = new BibleListAdapter(this,requireContext(), chapters,0);
        gridView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onResume() {
        // Flag checked by the base fragment after this callback
        super.onResume();
    }
}
