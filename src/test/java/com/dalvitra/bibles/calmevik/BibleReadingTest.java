/*
 * Drives a reading plan from the plan screen into the reader and back. Plan 4 is started through
 * its confirmation dialog, its first day is expanded and the first chapter tapped. The reader is
 * then built from the intent the plan screen started for a result, and the test waits for its
 * verses. Pressing back produces a result, which is handed to the plan screen by hand, and the
 * store must then show that chapter completed. It reuses open, row and confirm from
 * PlanDetailActivityTest.
 */
package com.dalvitra.bibles.calmevik;

import static com.dalvitra.bibles.calmevik.PlanDetailActivityTest.confirm;
import static com.dalvitra.bibles.calmevik.PlanDetailActivityTest.open;
import static com.dalvitra.bibles.calmevik.PlanDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.VerseItem;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.newstyle.SplashActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BibleReadingTest {

    @Test
    public void planChapterOpensInTheReaderAndIsMarkedReadOnReturn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        PlanDetailActivity plan = open(4);
        plan.startButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Clicking the day row expands it; the row is looked up again afterwards so the chapters
        // list is read from the re-laid-out, expanded row.
        row(plan.daysList, 0).performClick();
        RecyclerView chapters = row(plan.daysList, 0).findViewById(R.id.chaptersList);
        row(chapters, 0).performClick();
        // The reader must be started for a result with request code 1001, because that returned
        // result is what marks the chapter read below.
        ShadowActivity.IntentForResult opened = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(1001, opened.requestCode);
        assertEquals(BibleReading.class.getName(), opened.intent.getComponent().getClassName());

        BibleReading reading = Robolectric.buildActivity(BibleReading.class, opened.intent).setup().get();
        // Verses arrive asynchronously, so this polls up to 50 times, 100 ms apart (about 5
        // seconds), idling the main looper each round so work posted back to it can fill
        // reading.verses.
        for (int i = 0; i < 50 && reading.verses == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Psalms 1", reading.titleView.getText().toString());
        assertTrue(((VerseItem) reading.verses.get(0)).text.contains("Blessed is the man"));
        reading.findViewById(R.id.reading_back).performClick();
        // Robolectric does not pass results between activities by itself, so the reader's result
        // code and intent are fed to the plan screen here, as onActivityResult would receive them.
        shadowOf(plan).receiveResult(opened.intent, shadowOf(reading).getResultCode(), shadowOf(reading).getResultIntent());
        // The first chapter of plan 4's first day, read from the store rather than the view, must
        // have completed set to 1.
        Map first = (Map) plan.store.getChaptersForDay(plan.store.getDays(4).get(0).dayId).get(0);
        assertEquals(1, first.get("completed"));
    }
}
