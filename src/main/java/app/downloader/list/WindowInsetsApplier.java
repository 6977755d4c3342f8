package app.downloader.list;

import callbacks.ActivityCallback;

import viewcompat.InsetsCompat;
import viewcompat.WindowInsetsControllerApi30;
import viewcompat.OnApplyInsetsListener;
import viewcompat.LegacyWindowInsets;
import viewcompat.Api26WindowInsets;

import systembars.SystemBarsController;

import graphics.Insets;

import windowhelper.ViewWindowHelper;

import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.downloader.MainActivity;

/**
 * Places the content frame inside the system bar insets and sets the bar appearance from the
 * stored day/night choice.
 */
public final class WindowInsetsApplier implements ActivityCallback, OnApplyInsetsListener {

    public final MainActivity activity;

    public WindowInsetsApplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(android.view.View v, InsetsCompat i) {
        Insets insets = i.impl.getInsets(135);
        MainActivity a = activity;
        // Light bars are requested unless IS_NIGHT is true. A missing preference counts as day.
        boolean test = a.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = a.getWindow();
        ViewWindowHelper helper = new ViewWindowHelper(a.getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController systemBarsControl;
        // The controller depends on API level: 30 and up, 26 to 29, or older.
        if (sdk >= 30) {
            WindowInsetsControllerApi30 controller = new WindowInsetsControllerApi30(window.getInsetsController(), helper);
            systemBarsControl = controller;
            controller.window = window;
        } else {
            systemBarsControl = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
        }
        systemBarsControl.setAppearanceLight(!test);
        ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.contentFrame).getLayoutParams())
                .setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // The insets become margins on contentFrame. requestLayout is needed for the new margins
        // to take effect. The consumed value is returned instead of the incoming insets.
        a.findViewById(R.id.contentFrame).requestLayout();
        return InsetsCompat.CONSUMED;
    }
}
