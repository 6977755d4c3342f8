package app.ui2;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Moves the view below the top inset of the selected type and sets the system bar appearance from
 * the stored day/night setting.
 */
public final class ContentInsetsListener implements OnApplyWindowInsetsListener {
    public final HomeFragment fragment;

    public ContentInsetsListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = windowInsetsCompat.getInsets(1).top;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Example: a top inset of 24 px gives a 29 px top margin.
        marginLayoutParams.topMargin = i + 5;
        // Setting the params again makes the new margin take effect.
        view.setLayoutParams(marginLayoutParams);
        boolean isNightMode = fragment.requireContext().getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = fragment.requireActivity().getWindow();
        View decorView = fragment.requireActivity().getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        // Light system bar appearance only in day mode
        controller.setAppearanceLightStatusBars(isNightMode ^ true);
        // The insets are passed on unchanged, so child views still receive them.
        return windowInsetsCompat;
    }
}
