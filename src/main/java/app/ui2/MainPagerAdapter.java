package app.ui2;

/**
 * Kind 0 pages are book, chapter and verse selection. Any other kind gives home, Bible, teachings
 * and more.
 */
public final class MainPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final int kind;

    public MainPagerAdapter(androidx.fragment.app.FragmentManager l, androidx.lifecycle.Lifecycle u2, int i) {
        super(l, u2);
        this.kind = i;
    }

    /**
     * Page counts must match the positions q builds: 3 for kind 0, 4 otherwise.
     */
    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int i) {
        switch (this.kind) {
            case 0:
                // Positions outside the range fall back to the first page's fragment type instead
                // of failing.
                if (i == 0) {
                    return new BookSelectFragment();
                } else if (i != 1) {
                    return i != 2 ? new BookSelectFragment() : new VerseSelectFragment();
                } else {
                    return new ChapterSelectFragment();
                }
            default:
                if (i == 0) {
                    return new HomeFragment();
                }
                if (i == 1) {
                    return new BibleFragment();
                }
                if (i == 2) {
                    return new TeachingsFragment();
                }
                if (i != 3) {
                    return new HomeFragment();
                }
                return new MoreFragment();
        }
    }
}
