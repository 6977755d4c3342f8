/*
 * A Robolectric test waits through TopicalBibleTest.waitFor until BibleNames has built its
 * adapter. It checks that ad rows are interleaved with the names and that a row shows a name with
 * its meaning. It also checks the search view: it filters regardless of case, shows the empty view
 * when nothing matches, and restores the full list when the query is empty again.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalvitra.bibles.newstyle.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.BibleNamesAdapter;
import app.ui.TextViewHolder;

@RunWith(RobolectricTestRunner.class)
public class BibleNamesTest {

    @Test
    public void namesWithMeaningsAdRowsSearchAndEmptyState() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        BibleNames names = Robolectric.buildActivity(BibleNames.class).setup().get();
        // Loading is asynchronous, so namesAdapter stays null until it finishes.
        TopicalBibleTest.waitFor(() -> names.namesAdapter != null);
        // 45 names with an ad row at 0, 10, 20, 30 and 40.
        assertEquals(50, names.namesAdapter.getItemCount());
        assertEquals(BibleNamesAdapter.VIEW_TYPE_AD, names.namesAdapter.getItemViewType(10));
        // An ad position holds null in namesList, so index 40 is one of the ad rows.
        assertNull(names.namesList.get(40));
        TextViewHolder aaron = (TextViewHolder) names.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Aaron", aaron.title.getText().toString());
        assertEquals("Light-bringer; mountain of strength", aaron.subtitle.getText().toString());

        // false only sets the query without submitting it, and idling lets the filtered list reach
        // the adapter; "NA" matching Hannah shows case is ignored.
        names.searchView.setQuery("NA", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Hannah, Jonathan, Naomi, Nathan, Nathanael after one ad row.
        assertEquals(6, names.namesAdapter.getItemCount());
        assertEquals(View.GONE, names.emptyView.getVisibility());
        names.searchView.setQuery("zz", false);
        shadowOf(Looper.getMainLooper()).idle();
        // With no match not even an ad row remains, and the empty view shows.
        assertEquals(0, names.namesAdapter.getItemCount());
        assertEquals(View.VISIBLE, names.emptyView.getVisibility());
        names.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, names.namesAdapter.getItemCount());
    }
}
