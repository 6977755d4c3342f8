/*
 * Builds an empty verse grid and leaves the filling to RepositoryObserver kind 0, which reacts to
 * each update of ChapterViewModel.liveData. The model comes from a ViewModelProvider scoped to the
 * activity, so every fragment of that activity shares one instance. An update posted from another
 * fragment therefore reaches this grid.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.BibleTextDatabaseHelper;

import com.dalvitra.bibles.R;

import java.util.ArrayList;

import store.ReadingTargetStore;

/**
 * Shows a grid with one numbered cell per verse of the book and chapter published through
 * ChapterViewModel.
 */
public  class  VerseSelectFragment extends Fragment {

  // UI components
  public GridView verseGrid;

  public ReadingTargetStore readingStore;
  public BibleTextDatabaseHelper dbHelper;

  public int verseCount;

  public ArrayList verseNumbers;
  public ChapterViewModel viewModel;

  @Override

  public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(
      R.layout.fragment_bible_chapter,
      container,
      false
    );
    // The grid stays empty until the view model publishes a VerseUpdate.
    viewModel =
      (ChapterViewModel) new ViewModelProvider(
        requireActivity()
      )

        .get(
          ChapterViewModel.class
        );
    readingStore = ReadingTargetStore.getInstance();

    verseGrid = view.findViewById(R.id.grid_chapters);

    // Observer kind 0 replaces dbHelper, verseCount, verseNumbers and the grid adapter on each
    // update.
    viewModel.liveData.observe(getViewLifecycleOwner(), new RepositoryObserver(this, 0));
    return view;

  }

  @Override
  public final void onResume() {
    super.onResume();
  }

}
