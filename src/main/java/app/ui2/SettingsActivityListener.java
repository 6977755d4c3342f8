/*
 * Serves the settings screen in two ways. As an insets listener it sets the status bar icon style
 * from the day or night preference, using the controller for the running API level. It also pads
 * the root container by the system bar and cutout insets on all sides, then consumes them. As a
 * completion listener for the push token request it stores the token on the activity and saves the
 * prayer settings, or only logs the failure.
 */
package app.ui2;

import android.content.Context;
import insets.Api26WindowInsets;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import androidx.core.view.OnApplyWindowInsetsListener;
import insets.WindowInsetsControllerApi30;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bibles.newstyle.SettingsActivity;

import androidx.core.graphics.Insets;
import com.dalvitra.bibles.R;
import systembars.SystemBarsController;
import insets.SoftwareKeyboardController;

public final class SettingsActivityListener implements OnCompleteListener, OnApplyWindowInsetsListener {

    public final SettingsActivity activity;

    public SettingsActivityListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The system bar and cutout insets are combined into one per-side maximum, so a notch
        // wider than the status bar still pushes content clear.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        boolean isNightMode = activity.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false);
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        SoftwareKeyboardController helper = new SoftwareKeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController controller;
        if (sdk >= 30) {
            WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), helper);
            controller = api30Controller;
            api30Controller.window = window;
        } else {
            controller = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
        }
        // Light system bar appearance only in day mode
        controller.setAppearanceLightStatusBars(isNightMode ^ true);
        ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.rootContainer).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
        activity.findViewById(R.id.rootContainer).requestLayout();
        // The insets are consumed, so child views get none and cannot add the same padding again.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onComplete(Task task) {
        SettingsActivity settingsActivity = activity;
        // On failure the token is left as it was and the prayer settings are not saved.
        if (!task.isSuccessful()) {
            Log.w("SettingsActivity", "Fetching FCM token failed", task.getException());
            return;
        }
        // The token is stored on the activity first, and the prayer settings are saved afterwards.
        settingsActivity.pushToken = (String) task.getResult();
        Log.i("SettingsActivity", "FCM token received");
        settingsActivity.savePrayerSettings();
    }
}
