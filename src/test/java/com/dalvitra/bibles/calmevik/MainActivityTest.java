/*
 * Checks the plan list screen: all 13 plans are listed, and the first row shows its title, day
 * count and not-started status. Tapping a row must start PlanDetailActivity with that plan's id.
 * Rows are read through PlanDetailActivityTest.row, which lays the list out before fetching a view
 * holder.
 */
package com.dalvitra.bibles.calmevik;

import static com.dalvitra.bibles.calmevik.PlanDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvitra.bibles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void plansListShowsEveryPlanAndOpensItsDetail() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(13, list.plansList.getAdapter().getItemCount());
        View first = row(list.plansList, 0);
        assertEquals("Old Testament in 180 Days", ((TextView) first.findViewById(R.id.plan_item_title)).getText().toString());
        assertEquals("0 of 180 days", ((TextView) first.findViewById(R.id.plan_item_days)).getText().toString());
        assertEquals("Not started", ((TextView) first.findViewById(R.id.plan_item_status)).getText().toString());
        // Position 3 counts from zero, so this is the fourth row, and its intent must carry
        // plan_id 4.
        row(list.plansList, 3).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of -1 is returned when the extra is absent, so a missing id fails this
        // check.
        assertEquals(4L, detail.getLongExtra("plan_id", -1));
    }
}
