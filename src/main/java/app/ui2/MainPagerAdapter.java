/*
 * Builds the pages of a ViewPager2 from kind: 0 gives the selector's book, chapter and verse
 * pages, and any other kind the home, Bible, teachings and more tabs.
 */
package app.ui2;

public final class MainPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final int kind;

    public MainPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle, int kind) {
        super(fragmentManager, lifecycle);
        this.kind = kind;
    }

    /**
     * Page counts must match the positions createFragment builds: 3 for kind 0, 4 otherwise.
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
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (this.kind) {
            case 0:
                // Position 0 is books, 1 chapters, 2 verses.
                if (position == 0) {
                    return new BookSelectFragment();
                } else if (position != 1) {
                    // A position past 2 falls back to a new BookSelectFragment.
                    return position != 2 ? new BookSelectFragment() : new VerseSelectFragment();
                } else {
                    return new ChapterSelectFragment();
                }
            default:
                // Positions 0 to 3 map to HomeFragment, BibleFragment, TeachingsFragment and
                // MoreFragment.
                if (position == 0) {
                    return new HomeFragment();
                }
                if (position == 1) {
                    return new BibleFragment();
                }
                if (position == 2) {
                    return new TeachingsFragment();
                }
                if (position != 3) {
                    // Any position past 3 falls back to a new HomeFragment.
                    return new HomeFragment();
                }
                return new MoreFragment();
        }
    }
}
