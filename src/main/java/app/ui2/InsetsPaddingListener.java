package app.ui2;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.view.View;
import android.view.Window;

/**
 * Mode 0 sets the view's top padding and the status bar icon style. Any other mode only records a
 * value in pendingPosition.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final BibleFragment fragment;

    public InsetsPaddingListener(BibleFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsControllerCompat viewWindowHelper;
        switch (this.mode) {
            case 0:
                int topInset = windowInsets.getInsets(1).top;
                BibleFragment bibleFragment = this.fragment;
                boolean isNightMode = bibleFragment.requireContext()
                        .getSharedPreferences("day_night", 0)
                        .getBoolean("IS_NIGHT", false);
                Window window = bibleFragment.requireActivity().getWindow();
                View decorView = bibleFragment.requireActivity().getWindow().getDecorView();
                viewWindowHelper = WindowCompat.getInsetsController(window, decorView);
                // light status bar icons only in day mode
                viewWindowHelper.setAppearanceLightStatusBars(!isNightMode);
                // Only the top padding is replaced, so repeated dispatches don't accumulate.
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                break;
            default:
                this.fragment.selectedVerse = windowInsets.getInsets(7).bottom;
                break;
        }
        // Insets are returned unconsumed, so children still receive them.
        return windowInsets;
    }
}
