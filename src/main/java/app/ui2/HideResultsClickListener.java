/*
 * Returns a HomeFragment from its search results to the home content. Every instance, whichever
 * mode it holds, passes its fragment to the static showContent.
 */
package app.ui2;

import android.view.View;

public final class HideResultsClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int mode;

    public HideResultsClickListener(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both modes show the content, so mode only tells the instances apart.
        switch (mode) {
            case 0:
                HomeFragment.showContent(fragment);
                return;
            default:
                HomeFragment.showContent(fragment);
                return;
        }
    }
}
