/*
 * When insets arrive, a system bar controller is chosen by SDK level and told the status bar
 * appearance. The content frame's margins are then set to the insets before the insets are
 * consumed. Refreshing enqueues a FileDownloadWorker run and ties a BibleListObserver to that one
 * request.
 */
package app.downloader.list;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import insets.WindowInsetsControllerApi30;
import insets.LegacyWindowInsets;
import insets.Api26WindowInsets;

import systembars.SystemBarsController;

import androidx.core.graphics.Insets;

import insets.SoftwareKeyboardController;

import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.downloader.FileDownloadWorker;
import com.dalvitra.bibles.downloader.MainActivity;

/**
 * Places the content frame inside the system bar insets and sets the bar appearance from the
 * stored day/night choice.
 * It is also the pull-to-refresh listener: a refresh fetches the version list again.
 */
public final class WindowInsetsApplier implements SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener {

    public final MainActivity activity;

    public WindowInsetsApplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(android.view.View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(135);
        MainActivity screen = activity;
        // The preference is read again on every insets pass. A missing IS_NIGHT counts as day, so
        // true is passed to setAppearanceLightStatusBars.
        boolean isNight = screen.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = screen.getWindow();
        SoftwareKeyboardController helper = new SoftwareKeyboardController(screen.getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController systemBarsControl;
        // Level 30 and up wraps the window's insets controller and also needs window set
        // afterwards. Levels 26 to 29 use Api26WindowInsets and lower levels use
        // LegacyWindowInsets; for example, level 28 takes the middle branch.
        if (sdk >= 30) {
            WindowInsetsControllerApi30 controller = new WindowInsetsControllerApi30(window.getInsetsController(), helper);
            systemBarsControl = controller;
            controller.window = window;
        } else {
            systemBarsControl = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
        }
        systemBarsControl.setAppearanceLightStatusBars(!isNight);
        ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.contentFrame).getLayoutParams())
                .setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // Changing the margins on the existing params does not relayout the frame by itself, so a
        // layout pass is requested.
        screen.findViewById(R.id.contentFrame).requestLayout();
        // Returning CONSUMED stops these insets reaching child views, so they are not applied a
        // second time inside the margined frame.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onRefresh() {
        // BibleListObserver mode 2 reads the rows again and stops the spinner when the fetch ends.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build();
        WorkManager.getInstance(activity).enqueue(request);
        // The LiveData is keyed by this request's id. Using the activity as lifecycle owner stops
        // delivery once the activity is destroyed.
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(request.getId()).observe(activity, new BibleListObserver(activity, 2));
    }
}
