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

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Mode 1 handles the review request result. Modes 3 and 4 are attached to the launch task, and
 * onFailure mode 2 goes back without logging. Every completion and failure path ends in goBack, so
 * the viewer is left whether the review succeeds or fails.
 */
public final class ReviewListener implements OnApplyWindowInsetsListener, OnCompleteListener, OnFailureListener {
    public final int mode;
    public final BookViewer viewer;

    public ReviewListener(BookViewer bookViewer, int i) {
        this.viewer = bookViewer;
        this.mode = i;
    }

    @Override
    public void onComplete(Task task) {
        BookViewer bookViewer = viewer;
        switch (mode) {
            case 1: {
                int i = BookViewer.DEFAULT_INDEX;
                try {
                    if (task.isSuccessful()) {
                        Log.i("inAppReview", "requestReviewFlow: Success ");
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        bookViewer.adManager
                                .launchReviewFlow(bookViewer, reviewInfo)
                                .addOnCompleteListener(new ReviewListener(bookViewer, 3))
                                .addOnFailureListener(new ReviewListener(bookViewer, 4));
                    } else {
                        // If getException() is null, the resulting NullPointerException lands in
                        // the catch below, which also goes back.
                        Log.i("inAppReview", "launchReviewFlow: Failed " + task.getException().getMessage());
                        bookViewer.requestExit();
                    }
                } catch (Exception e) {
                    Log.i("inAppReview", "requestReviewFlow Exception: " + e);
                    bookViewer.requestExit();
                }
                return;
            }
            // Any mode other than 1, such as 3 on the launch task, is treated as a completed
            // launch.
            default: {
                int i = BookViewer.DEFAULT_INDEX;
                Log.i("inAppReview", "launchReviewFlow: Success ");
                bookViewer.requestExit();
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        BookViewer bookViewer = viewer;
        switch (mode) {
            case 2: {
                int i = BookViewer.DEFAULT_INDEX;
                bookViewer.requestExit();
                return;
            }
            default: {
                int i = BookViewer.DEFAULT_INDEX;
                Log.i("inAppReview", "launchReviewFlow: Failed ");
                bookViewer.requestExit();
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        int i = BookViewer.DEFAULT_INDEX;
        // system bars and display cutout
        Insets insets = insetsCompat.getInsets(135);
        BookViewer bookViewer = viewer;
        // With no stored preference, the screen is treated as day mode.
        boolean isNight = bookViewer.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        Window window = bookViewer.getWindow();
        View decorView = bookViewer.getWindow().getDecorView();
        WindowInsetsControllerCompat barsController = WindowCompat.getInsetsController(window, decorView);
        int sdk = Build.VERSION.SDK_INT;
        // dark status bar icons in day mode, light ones at night
        barsController.setAppearanceLightStatusBars(!isNight);
        ((ViewGroup.MarginLayoutParams) bookViewer.findViewById(R.id.headerParent).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // setMargins takes left, top, right and bottom in that order. Editing the params in place
        // does not trigger a layout pass by itself.
        bookViewer.findViewById(R.id.headerParent).requestLayout();
        return WindowInsetsCompat.CONSUMED;
    }
}
