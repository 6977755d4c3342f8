/*
 * Drives the in-app review flow and the header insets for a BookViewer, with mode choosing what
 * each callback does. As a completion listener, mode 1 receives the review request result. On
 * success it launches the flow with new instances in modes 3 and 4 attached. Each outcome that
 * reaches goBack calls it once. onApplyWindowInsets picks a system-bar controller by API level,
 * sets the status bar icon contrast from the stored night flag and turns the insets into margins
 * on the header.
 */
package app.ui;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.R;

import insets.WindowInsetsControllerApi30;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import insets.Api26WindowInsets;
import systembars.SystemBarsController;
import com.google.android.play.core.review.ReviewInfo;
import androidx.core.graphics.Insets;

public final class ReviewListener implements OnApplyWindowInsetsListener, OnCompleteListener, OnFailureListener {
    public final int mode;
    public final BookViewer viewer;

    public ReviewListener(BookViewer bookViewer, int mode) {
        this.viewer = bookViewer;
        this.mode = mode;
    }

    @Override
    public void onComplete(Task task) {
        BookViewer bookViewer = viewer;
        switch (mode) {
            case 1: {
                try {
                    if (task.isSuccessful()) {
                        Log.i("inAppReview", "requestReviewFlow: Success ");
                        // Success is checked first because getResult throws on a failed task.
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        bookViewer.reviewManager
                                .launchReviewFlow(bookViewer, reviewInfo)
                                .addOnCompleteListener(new ReviewListener(bookViewer, 3))
                                .addOnFailureListener(new ReviewListener(bookViewer, 4));
                    } else {
                        // For a cancelled task getException returns null, so this line throws. The
                        // catch below then logs and goes back once.
                        Log.i("inAppReview", "launchReviewFlow: Failed " + task.getException().getMessage());
                        bookViewer.goBack();
                    }
                } catch (Exception e) {
                    Log.i("inAppReview", "requestReviewFlow Exception: " + e);
                    bookViewer.goBack();
                }
                return;
            }
            // Any mode other than 1, such as 3 on the launch task, is treated as a completed
            // launch. A failed launch is left to the failure listener, which goes back once.
            default: {
                if (!task.isSuccessful()) return;
                Log.i("inAppReview", "launchReviewFlow: Success ");
                bookViewer.goBack();
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        BookViewer bookViewer = viewer;
        switch (mode) {
            // Mode 2 goes back without logging. Every other mode, including 4 on the launch task,
            // logs a failure first.
            case 2: {
                bookViewer.goBack();
                return;
            }
            default: {
                Log.i("inAppReview", "launchReviewFlow: Failed ");
                bookViewer.goBack();
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        // system bars and display cutout
        Insets insets = insetsCompat.getInsets(135);
        BookViewer bookViewer = viewer;
        // Reads preference file day_night, key IS_NIGHT, with false (day) as the default.
        boolean isNight = bookViewer.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = bookViewer.getWindow();
        View decorView = bookViewer.getWindow().getDecorView();
        insets.SoftwareKeyboardController keyboardController = new insets.SoftwareKeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsController barsController;
        // API 30 and up use the window's own insets controller. API 26 to 29 and older releases
        // each get a different wrapper.
        if (sdk >= 30) {
            WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), keyboardController);
            barsController = api30Controller;
            api30Controller.window = window;
        } else {
            barsController = sdk >= 26 ? new Api26WindowInsets(window, keyboardController) : new LegacyWindowInsets(window, keyboardController);
        }
        // dark status bar icons in day mode, light ones at night
        barsController.setAppearanceLightStatusBars(!isNight);
        ((ViewGroup.MarginLayoutParams) bookViewer.findViewById(R.id.headerParent).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
        bookViewer.findViewById(R.id.headerParent).requestLayout();
        // Returning CONSUMED stops the insets from being passed on to child views, so nothing
        // below pads for them a second time.
        return WindowInsetsCompat.CONSUMED;
    }
}
