package app.ui2;

import android.content.Context;
import Q.B0_2;
import androidx.core.view.WindowInsetsCompat;
import Q.y0_2;
import Q.z0_2;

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
        R5.k_2 barsController;
        switch (this.mode) {
            case 0:
                int topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                BibleFragment bibleFragment = this.fragment;
                boolean isNightMode = bibleFragment.requireContext()
                        .getSharedPreferences("day_night", Context.MODE_PRIVATE)
                        .getBoolean("IS_NIGHT", false);
                Window window = bibleFragment.requireActivity().getWindow();
                View decorView = bibleFragment.requireActivity().getWindow().getDecorView();
                V3.e_2 windowHelper = new V3.e_2(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                // The controller helper is picked by API level: 30 and up wraps the window's
                // insets controller, 26–29 and older use other helpers.
                if (sdkInt >= 30) {
                    B0_2 windowInsetsControllerApi30 = new B0_2(window.getInsetsController(), windowHelper);
                    windowInsetsControllerApi30.f = window;
                    barsController = windowInsetsControllerApi30;
                } else if (sdkInt >= 26) {
                    barsController = new z0_2(window, windowHelper);
                } else {
                    barsController = new y0_2(window, windowHelper);
                }
                // light status bar icons only in day mode
                barsController.s(!isNightMode);
                // Only the top padding is replaced, so repeated dispatches don't accumulate.
                view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
                break;
            default:
                this.fragment.bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                break;
        }
        // Insets are returned unconsumed, so children still receive them.
        return windowInsets;
    }
}
