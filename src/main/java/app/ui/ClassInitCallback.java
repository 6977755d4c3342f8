/*
 * Acts as an ad SDK initialization listener whose only effect is to read a static int from one
 * screen class chosen by index. The value goes into a local variable and is then dropped. Nothing
 * is stored or returned, so the callback has no visible result beyond these reads. Index 0 comes
 * from BibleNamesStartupRunnable.
 */
package app.ui;

import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.UserProfile;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.myquiz.QuizActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Each index only reads a static field of one screen class and discards the value. 0 to 8 map to
 * BibleNames through QuizActivity, and any other index maps to SplashActivity. BibleNamesStartupRunnable
 * passes 0.
 */
public final class ClassInitCallback implements OnInitializationCompleteListener {

    public final int index;

    public ClassInitCallback(int index) {
        this.index = index;
    }

    /**
     * status is ignored, so every branch behaves the same whatever initialization reported.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        switch (this.index) {
            case 0:
                int i = BibleNames.NO_FLAG;
                return;
            case 1:
                int i2 = BookMarkList.NO_FLAG;
                return;
            case 2:
                int i3 = BookViewer.DEFAULT_PLACEHOLDER;
                return;
            // Indexes 3 and 4, like the default branch, return without reading any field.
            case 3:
                return;
            case 4:
                return;
            case 5:
                int i6 = NotesList.NO_SELECTION;
                return;
            case 6:
                int i7 = UserProfile.NO_STATE;
                return;
            case 7:
                int i8 = VerseOfTheDay.NO_FLAG;
                return;
            case 8:
                int i9 = QuizActivity.NO_FLAG;
                return;
            default:
                return;
        }
    }
}
