package app.ui2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the latest VerseUpdate. A newly attached observer receives the current value at once if
 * one has been set.
 */
public class ChapterViewModel extends ViewModel {

  // Book and chapter updates observed by VerseSelectFragment
  public final MutableLiveData<VerseUpdate>
    liveData =
    new MutableLiveData<>();

  public ChapterViewModel() {

  }
}
