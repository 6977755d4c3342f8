package com.dalvitra.bibles.calmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    static PlanDetailActivity open(long planId) {
        return Robolectric.buildActivity(PlanDetailActivity.class, new Intent().putExtra("plan_id", planId)).setup().get();
    }

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirm(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plansListShowsEveryPlanAndOpensItsDetail() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(13, list.plansList.getAdapter().getItemCount());
        View first = row(list.plansList, 0);
        assertEquals("Old Testament in 180 Days", ((TextView) first.findViewById(R.id.plan_item_title)).getText().toString());
        assertEquals("0 of 180 days", ((TextView) first.findViewById(R.id.plan_item_days)).getText().toString());
        assertEquals("Not started", ((TextView) first.findViewById(R.id.plan_item_status)).getText().toString());
        row(list.plansList, 3).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4L, detail.getLongExtra("plan_id", -1));
    }

    @Test
    public void detailStartsTicksDaysInOrderPausesResetsAndRestarts() {
        PlanDetailActivity plan = open(4);
        assertEquals("Psalms in 30 Days", plan.titleView.getText().toString());
        assertEquals("Start Plan", plan.startButton.getText().toString());
        plan.startButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pause", plan.startButton.getText().toString());

        View day1 = row(plan.daysList, 0);
        assertEquals("Day 1", ((TextView) day1.findViewById(R.id.dayLabel)).getText().toString());
        assertEquals("Psalms 1-5", ((TextView) day1.findViewById(R.id.dayTitle)).getText().toString());
        row(plan.daysList, 1).findViewById(R.id.dayCheckBox).performClick();
        assertEquals("Please finish previous days first", ShadowToast.getTextOfLatestToast());
        day1.findViewById(R.id.dayCheckBox).performClick();
        assertEquals("3% complete \u2022 1 of 30 days", plan.progressText.getText().toString());

        // Day 2's chapters: tick one.
        row(plan.daysList, 1).performClick();
        RecyclerView chapters = row(plan.daysList, 1).findViewById(R.id.chaptersList);
        System.out.println("DBG vis=" + chapters.getVisibility() + " ad=" + chapters.getAdapter() + " lm=" + chapters.getLayoutManager() + " att=" + chapters.isAttachedToWindow());
        if (chapters.getAdapter() != null) System.out.println("DBG n=" + chapters.getAdapter().getItemCount());
        View chapter = row(chapters, 0);
        assertEquals("Psalms 6", ((TextView) chapter.findViewById(R.id.chapterTitle)).getText().toString());
        chapter.findViewById(R.id.completedBox).performClick();
        assertEquals(1, (int) (Integer) ((java.util.Map) plan.store.getChaptersForDay(plan.store.getDays(4).get(1).dayId).get(0)).get("completed"));

        plan.startButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Resume", plan.startButton.getText().toString());
        assertTrue(plan.dayAdapter.locked);

        plan.findViewById(R.id.plan_reset).performClick();
        assertEquals("Reset all progress?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0% complete \u2022 0 of 30 days", plan.progressText.getText().toString());

        plan.findViewById(R.id.plan_restart).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Plan restarted with 180 days", ShadowToast.getTextOfLatestToast());
        assertEquals(180, plan.daysList.getAdapter().getItemCount());
    }
}
