// The app's back-press handlers, one per screen, in one class: `kind` picks the
// screen (3 BookViewer, 5 DiscipleshipViewer, 6 Highlights, 7 NotesList, 8 ShortTopicalBible,
// 9 TopicalBibleViewer, 10 VerseHistory, 11 VerseOfTheDay, 12 downloader, 14 BibleFragment,
// 15 BibleSelectorActivity, 16 MainActivity). Constructed enabled.
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;
import com.dalvitra.bibles.newstyle.MainActivity;

import android.app.Activity;
import android.widget.Toast;

import app.ui2.BibleFragment;

/**
 * super(true) enables the callback on construction, so it takes every back press until
 * setEnabled(false) is called.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final int kind;
    public final Object screen;

    /**
     * The boolean argument is never read. screen is cast by kind in handleOnBackPressed, so a
     * screen of the wrong type for its kind throws ClassCastException.
     */
    public BackPressHandler(int kind, Object screen, boolean unused) {
        super(true);
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void handleOnBackPressed() {
        // Any kind without its own case falls to default, which needs screen to be an Activity.
        switch (kind) {
            case 3: {
                // Every 30th opening (AdSetupTask clears exitRequested) asks for an in-app review
                // first; ReviewListener goes back through goBack() whatever the outcome.
                BookViewer viewer = (BookViewer) screen;
                // When exitRequested is set, no review is requested and back closes the viewer at
                // once.
                if (viewer.exitRequested) {
                    viewer.finish();
                } else {
                    // The same review request gets both listeners: kind 1 runs on completion and
                    // kind 2 on failure.
                    viewer.reviewManager.requestReviewFlow()
                            .addOnCompleteListener(new ReviewListener(viewer, 1))
                            .addOnFailureListener(new ReviewListener(viewer, 2));
                }
                break;
            }
            case 5: {
                // A loaded interstitial is shown first; its dismissal clears it and goes back again.
                DiscipleshipViewer viewer = (DiscipleshipViewer) screen;
                if (viewer.interstitialAd != null) {
                    // The activity stays open here; back is handled again only once the ad is
                    // dismissed.
                    viewer.interstitialAd.show(viewer);
                } else {
                    viewer.finish();
                }
                break;
            }
            case 6: {
                Highlights highlights = (Highlights) screen;
                // Same rule as kind 5: show the loaded interstitial instead of closing, otherwise
                // finish.
                if (highlights.interstitialAd != null) {
                    highlights.interstitialAd.show(highlights);
                } else {
                    highlights.finish();
                }
                break;
            }
            case 7: {
                NotesList notesList = (NotesList) screen;
                // Same interstitial-first rule as kind 5.
                if (notesList.interstitialAd != null) {
                    notesList.interstitialAd.show(notesList);
                } else {
                    notesList.finish();
                }
                break;
            }
            case 11: {
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) screen;
                // Same interstitial-first rule as kind 5.
                if (verseOfTheDay.interstitialAd != null) {
                    verseOfTheDay.interstitialAd.show(verseOfTheDay);
                } else {
                    verseOfTheDay.finish();
                }
                break;
            }
            case 14: {
                // Registered by the Bible tab but active behind every tab: from any tab but the
                // first, back returns to the first; there MainActivity's own handler decides.
                BibleFragment fragment = (BibleFragment) screen;
                MainActivity activity = (MainActivity) fragment.requireActivity();
                // A null viewPager is handled as if the first page were showing.
                if (activity.viewPager != null && activity.viewPager.getCurrentItem() != 0) {
                    activity.viewPager.setCurrentItem(0, false);
                    // Selects the Today item so the bottom bar matches page 0.
                    activity.bottomNav.setSelectedItemId(R.id.nav_today);
                } else {
                    // Turning this callback off first makes the dispatcher skip it and reach the
                    // next enabled one, such as MainActivity's kind 16 handler; without that the
                    // call would come straight back here. It is turned on again afterwards so the
                    // next press arrives here first.
                    setEnabled(false);
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
                break;
            }
            case 15: {
                // Steps back through the book / chapter / verse pickers, then closes the selector.
                BibleSelectorActivity activity = (BibleSelectorActivity) screen;
                // The nav host fragment must be in the activity's layout; otherwise host is null
                // and the next call throws.
                NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
                // popBackStack returns false when there is nothing left to pop, that is, on the
                // first picker.
                if (!host.getNavController().popBackStack()) {
                    activity.finish();
                }
                break;
            }
            case 16: {
                // A second back press within two seconds closes the app.
                MainActivity activity = (MainActivity) screen;
                long now = System.currentTimeMillis();
                // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, under 2000, so
                // the app closes; a gap of 2,500 ms only restarts the window and shows the toast
                // again.
                if (now - activity.lastBackPressTime < 2000) {
                    activity.finish();
                } else {
                    // Recording this press opens the two-second window for the next one.
                    activity.lastBackPressTime = now;
                    Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // 8, 9, 10, 12: close the screen.
                ((Activity) screen).finish();
                break;
            }
        }
    }
}
