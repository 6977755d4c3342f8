/*
 * Handles window insets for a BibleFragment, with the mode fixed at construction choosing one of
 * two jobs for every insets pass. In the status-bar mode it reads the day/night preference and
 * builds a system bar controller suited to the device's API level over the activity window. The
 * insets are returned as received, never consumed.
 */
package app.ui2;

import android.content.Context;
import insets.WindowInsetsControllerApi30;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import insets.Api26WindowInsets;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Mode 0 sets the view's top padding and the status bar icon style. Any other mode only records
 * the bottom system bar inset in the fragment's bottomInset.
 */
public final class InsetsPaddingListener implements androidx.core.view.OnApplyWindowInsetsListener {
    public final int mode;
    public final BibleFragment fragment;

    public InsetsPaddingListener(BibleFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Every branch of the SDK check below assigns this, so it is always set before use.
        systembars.SystemBarsController barsController;
        switch (this.mode) {
            case 0:
                int topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                BibleFragment bibleFragment = this.fragment;
                // A missing "IS_NIGHT" entry counts as day mode, which gives light status bar
                // icons.
                boolean isNightMode = bibleFragment.requireContext()
                        .getSharedPreferences("day_night", Context.MODE_PRIVATE)
                        .getBoolean("IS_NIGHT", false);
                Window window = bibleFragment.requireActivity().getWindow();
                View decorView = bibleFragment.requireActivity().getWindow().getDecorView();
                insets.SoftwareKeyboardController windowHelper = new insets.SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                // Window.getInsetsController exists only from API 30, so older devices get the API
                // 26 or the legacy controller instead.
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 windowInsetsControllerApi30 = new WindowInsetsControllerApi30(window.getInsetsController(), windowHelper);
                    windowInsetsControllerApi30.window = window;
                    barsController = windowInsetsControllerApi30;
                } else if (sdkInt >= 26) {
                    barsController = new Api26WindowInsets(window, windowHelper);
                } else {
                    barsController = new LegacyWindowInsets(window, windowHelper);
                }
                // light status bar icons only in day mode
                barsController.setAppearanceLightStatusBars(!isNightMode);
                // The top padding is replaced, not added to, so repeated insets passes do not
                // stack the status bar height.
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                break;
            default:
                // systemBars covers both status and navigation bars; only the value is stored and
                // no view padding changes here.
                this.fragment.bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                break;
        }
        // Returning the insets unchanged lets child views still receive them.
        return windowInsets;
    }
}
