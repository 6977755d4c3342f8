/*
 * Holds one untyped MutableLiveData for observers; the constructor does nothing.
 */
package app.ui2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
  public final MutableLiveData
    liveData =
    new MutableLiveData();

  public HomeViewModel() {

  }
}
