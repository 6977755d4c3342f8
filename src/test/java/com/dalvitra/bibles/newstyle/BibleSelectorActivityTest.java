/*
 * Robolectric tests of the passage selector. One test walks from the reading page's chapter title
 * through the Book, Chapter and Verse tabs and checks that the chosen passage comes back to the
 * reading page. The other checks the Order By menu and the back button. The main looper runs
 * paused, so each step that posts work is followed by idle() before its result is read.
 */
package com.dalvitra.bibles.newstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.ui2.BibleFragment;
import app.ui2.BookSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BibleSelectorActivityTest {

    /**
     * Runs every queued main-looper task; page switches and clicks done by posted work have not
     * happened until then.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(GridView grid, int position) {
        // Builds a fresh cell through the adapter and clicks it, so this reaches only a listener
        // the adapter sets on the cell, not the grid's item-click listener.
        grid.getAdapter().getView(position, null, grid).performClick();
        idle();
    }

    @Test
    public void pickBookChapterAndVerseOpensItInTheBibleTab() {
        // The splash runs first to install the bundled files and defaults that the screens below
        // read.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_read);
        idle();
        BibleFragment bible = (BibleFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        bible.chapterTitle.performClick();
        // The click only records the intent; the selector is then built from that intent by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BibleSelectorActivity.class.getName(), open.getComponent().getClassName());

        BibleSelectorActivity selector = Robolectric.buildActivity(BibleSelectorActivity.class, open).setup().get();
        idle();
        assertEquals("Select Passage", selector.titleView.getText().toString());
        // The nav host's child manager holds its current destination as its primary navigation
        // fragment, and here that is the tab container.
        BibleSelectorTabContainerFragment tabs = (BibleSelectorTabContainerFragment) selector.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
        TabLayout tabLayout = tabs.tabLayout;
        assertEquals("Book", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Chapter", tabLayout.getTabAt(1).getText().toString());
        assertEquals("Verse", tabLayout.getTabAt(2).getText().toString());

        FragmentManager pages = tabs.getChildFragmentManager();
        BookSelectFragment books = (BookSelectFragment) pages.findFragmentByTag("f0");
        assertEquals(66, books.adapter.getItemCount());
        ((EditText) books.getView().findViewById(R.id.book_search)).setText("john");
        assertEquals(4, books.adapter.getItemCount());
        RecyclerView list = books.getView().findViewById(R.id.book_list);
        // A RecyclerView makes no view holders until it is measured and laid out, so without these
        // two calls the lookup below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(1, tabs.viewPager.getCurrentItem());

        GridView chapters = pages.findFragmentByTag("f1").getView().findViewById(R.id.chapter_grid);
        assertEquals(21, chapters.getAdapter().getCount());
        // Positions are zero-based, so position 2 is chapter 3, as the final title shows.
        tap(chapters, 2);
        assertEquals(2, tabs.viewPager.getCurrentItem());
        GridView verses = pages.findFragmentByTag("f2").getView().findViewById(R.id.grid_chapters);
        assertEquals(36, verses.getAdapter().getCount());
        tap(verses, 15);
        assertTrue(selector.isFinishing());
        assertEquals("John 3 ▼", bible.chapterTitle.getText().toString());
        // The saved position is the tapped grid position, 15, unchanged.
        assertEquals(15, bible.savedPosition);
    }

    @Test
    public void backClosesTheSelectorAndMenuOffersOrderBy() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        BibleSelectorActivity selector = Robolectric.buildActivity(BibleSelectorActivity.class).setup().get();
        selector.menuButton.performClick();
        androidx.appcompat.app.AlertDialog orderBy = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order By", ((TextView) orderBy.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(3, orderBy.getListView().getAdapter().getCount());
        selector.findViewById(R.id.backButton).performClick();
        assertTrue(selector.isFinishing());
    }
}
