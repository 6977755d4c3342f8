package app.ui2;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bibles.newstyle.SettingsActivity;

/**
 * Serves as both the completion callback for the push-token request and the insets listener for
 * the settings screen. Both act on the held activity.
 */
public final class SettingsActivityListener implements OnCompleteListener, OnApplyWindowInsetsListener {

    public final SettingsActivity activity;

    public SettingsActivityListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The insets selected by this mask become margins on the content view further down, so the
        // content clears them.
        Insets insets = windowInsetsCompat.getInsets(135);
        boolean isNightMode = activity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        // Light system bar appearance only in day mode
        controller.setAppearanceLightStatusBars(isNightMode ^ true);
        ((ViewGroup.MarginLayoutParams) activity.findViewById(2131230873).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // setMargins changes the layout params in place without starting a layout pass, so one is
        // requested here.
        activity.findViewById(2131230873).requestLayout();
        // Returning CONSUMED stops the insets from reaching child views, since the margins already
        // account for them.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onComplete(Task task) {
        SettingsActivity settingsActivity = activity;
        // On failure the token is left as it was and prayer settings are not saved.
        if (!task.isSuccessful()) {
            Log.w("SettingsActivity", "Fetching FCM token failed", task.getException());
            return;
        }
        settingsActivity.pushToken = (String) task.getResult();
        Log.i("SettingsActivity", "FCM token received");
        // Saving runs only after the token is stored, so the saved settings carry it.
        settingsActivity.savePrayerSettings();
    }
}
