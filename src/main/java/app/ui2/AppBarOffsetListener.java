/*
 * Mirrors the reader's collapsing app bar onto a second view. The fragment's appBarView is read on
 * every callback, so a view assigned after registration is still picked up.
 */
package app.ui2;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Follows the offset of the reader's collapsing app bar for a BibleFragment.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BibleFragment fragment;

    public AppBarOffsetListener(BibleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the host screen's app bar, when it has one, moving with the reader's collapsing bar.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (fragment.appBarView != null) {
            // The offset runs from 0 when the bar is fully expanded down to minus its scroll
            // range, so the view slides up by the same pixels.
            fragment.appBarView.setTranslationY(verticalOffset);
        }
    }
}
