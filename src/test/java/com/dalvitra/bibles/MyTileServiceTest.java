/*
 * Builds the quick-settings tile service under Robolectric and simulates a tap. It then checks the
 * activity recorded on the application's shadow: it must be SplashActivity and carry
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvitra.bibles.newstyle.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTileServiceTest {

    @Test
    public void tileClickOpensTheSplashInANewTask() {
        MyTileService tile = Robolectric.buildService(MyTileService.class).create().get();
        tile.onClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the flag tests only that bit, so other flags set on the intent don't break
        // the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
