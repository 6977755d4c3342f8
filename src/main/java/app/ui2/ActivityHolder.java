package app.ui2;

import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

/**
 * Keeps one BibleSelectorActivity reference, set once in the constructor.
 */
public final class ActivityHolder {

    public final BibleSelectorActivity activity;

    public ActivityHolder(BibleSelectorActivity activity) {
        this.activity = activity;

    }
}
