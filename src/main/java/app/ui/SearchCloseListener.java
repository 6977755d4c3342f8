/*
 * Makes a screen's title visible again when its SearchView closes, with kind choosing the cast of
 * target: 0 BibleNames, 1 DiscipleshipList, 2 ShortTopicalBible (whose field is titleText), 3
 * MainActivity, and any other value TeachingsFragment. A target that does not match its kind fails
 * with ClassCastException when the view closes.
 */
package app.ui;

import android.view.View;
import android.widget.SearchView;

import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.DiscipleshipList;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.downloader.MainActivity;
import app.ui2.TeachingsFragment;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final Object target;
    public final int kind;

    public SearchCloseListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onClose() {
        switch (kind) {
            case 0:
                ((BibleNames) target).titleView.setVisibility(View.VISIBLE);
                break;
            case 1:
                ((DiscipleshipList) target).titleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((ShortTopicalBible) target).titleText.setVisibility(View.VISIBLE);
                break;
            case 3:
                ((MainActivity) target).titleView.setVisibility(View.VISIBLE);
                break;
            default:
                ((TeachingsFragment) target).titleView.setVisibility(View.VISIBLE);
        }
        // Returning false keeps the SearchView's own close handling, which clears the text and
        // dismisses the view.
        return false;
    }
}
