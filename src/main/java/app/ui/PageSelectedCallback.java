// Page-change callbacks of two pagers: 3 keeps MainActivity's bottom navigation on the selected
// page, 2 hides the keyboard when the passage selector moves between its book, chapter and verse
// pages.
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager2.widget.ViewPager2;

import com.dalvitra.bibles.newstyle.BibleSelectorTabContainerFragment;
import com.dalvitra.bibles.newstyle.MainActivity;

public final class PageSelectedCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * A MainActivity for kind 3 and a BibleSelectorTabContainerFragment for any other kind.
     * onPageSelected casts it to match, so a mismatched pair throws ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public PageSelectedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 3: {
                MainActivity activity = (MainActivity) owner;
                // bottomNav is skipped while still null, and the bound check keeps getItem in
                // range. For example, position 4 with a four-item menu changes nothing.
                if (activity.bottomNav != null && position < activity.bottomNav.getMenu().size()) {
                    activity.bottomNav.getMenu().getItem(position).setChecked(true);
                }
                break;
            }
            default: {
                BibleSelectorTabContainerFragment fragment = (BibleSelectorTabContainerFragment) owner;
                // requireContext throws if the fragment is no longer attached when the page
                // changes.
                InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The pager's window token identifies the fragment's window. Flags 0 hides the
                // keyboard however it was shown.
                imm.hideSoftInputFromWindow(fragment.viewPager.getWindowToken(), 0);
                break;
            }
        }
    }
}
