// Runs once the main screen's bottom navigation is laid out: the pager gets bottom padding of the
// navigation's height plus 40 px, as showBottomNav sets it.
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerPaddingRunnable implements Runnable {
    public final int kind;
    public final View navigation;
    public final ViewPager2 pager;

    public PagerPaddingRunnable(int kind, View navigation, ViewPager2 pager) {
        this.kind = kind;
        this.navigation = navigation;
        this.pager = pager;
    }

    @Override
    public void run() {
        // pager may be null when the screen has none; navigation is not checked and must be
        // non-null.
        if (pager != null) {
            // Run after layout because getHeight is 0 until the view is measured. For example, a
            // 56 px navigation gives 96 px of bottom padding, and the other three sides keep their
            // values.
            pager.setPadding(pager.getPaddingLeft(), pager.getPaddingTop(), pager.getPaddingRight(), navigation.getHeight() + 40);
        }
    }
}
