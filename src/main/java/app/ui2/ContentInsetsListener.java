/*
 * Pushes the view below the status bar and sets the status bar icon style to match the day or
 * night preference whenever window insets are applied. The top margin is set to the status bar
 * height plus 5 pixels. The preference is re-read on every call. A bar controller is built for the
 * running API level, so the night setting takes effect the next time insets are dispatched.
 */
package app.ui2;

import android.content.Context;
import insets.Api26WindowInsets;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import androidx.core.view.OnApplyWindowInsetsListener;
import insets.WindowInsetsControllerApi30;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import systembars.SystemBarsController;
import insets.SoftwareKeyboardController;

public final class ContentInsetsListener implements OnApplyWindowInsetsListener {
    public final HomeFragment fragment;

    public ContentInsetsListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int topInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The margin is recomputed from the current insets each time instead of added to the old
        // value, so repeated dispatches do not stack. For example, a 63 px status bar gives 68.
        marginLayoutParams.topMargin = topInset + 5;
        view.setLayoutParams(marginLayoutParams);
        boolean isNightMode = fragment.requireContext().getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false);
        Window window = fragment.requireActivity().getWindow();
        View decorView = fragment.requireActivity().getWindow().getDecorView();
        SoftwareKeyboardController helper = new SoftwareKeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController controller;
        // API 30 and up use the window's insets controller. API 26 to 29 and older versions each
        // get their own controller class.
        if (sdk >= 30) {
            WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), helper);
            controller = api30Controller;
            // The window is assigned after construction, so it must be set before the appearance
            // call below uses the controller.
            api30Controller.window = window;
        } else {
            controller = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
        }
        // Light system bar appearance only in day mode
        controller.setAppearanceLightStatusBars(isNightMode ^ true);
        // The insets are returned unchanged rather than consumed, so views further down still see
        // them.
        return windowInsetsCompat;
    }
}
