/*
 * A Robolectric test builds the About activity and checks its action bar title and version line.
 * It then dispatches system-bar insets of 60 top and 40 bottom to about_root and expects them to
 * become margins. Last, it clicks feedback and expects a chooser wrapping an ACTION_SENDTO intent
 * with mailto: data.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsVersionFitsInsetsAndSendsFeedback() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle().toString());
        assertEquals("Version 1.0", about.versionView.getText().toString());

        View root = about.findViewById(R.id.about_root);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 60, 0, 40)).build();
        // The margins can only change if the activity installed an insets listener on about_root,
        // so the asserts below prove that listener copies the bar sizes.
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        assertEquals(60, margins.topMargin);
        assertEquals(40, margins.bottomMargin);

        about.findViewById(R.id.about_feedback).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The chooser carries the mail intent as its EXTRA_INTENT, so it is unwrapped before
        // checking.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }
}
