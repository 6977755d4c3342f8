// Tab titles of the passage selector's book, chapter and verse tabs
// (BibleSelectorTabContainerFragment's TabLayoutMediator).
package app.ui;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabConfigHandler implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public TabConfigHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position 0 is Book, 1 is Chapter, and every later position is Verse, so any extra page
        // would also be labelled Verse. kind does not affect the titles.
        tab.setText(position == 0 ? "Book" : position == 1 ? "Chapter" : "Verse");
    }
}
