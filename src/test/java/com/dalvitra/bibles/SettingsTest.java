/*
 * Opens the legacy PreferenceActivity settings and checks that its first header is titled
 * "General". It clicks that header and then reads the "night_prayer" switch from the fragment the
 * click attaches. The switch must be titled "Night prayer" and checked in fresh preferences.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void generalHeaderShowsThePrayerPreferences() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListView list = settings.getListView();
        assertEquals("General", ((PreferenceActivity.Header) list.getAdapter().getItem(0)).title);
        shadowOf(list).performItemClick(0);
        // The header click commits the fragment asynchronously. Executing pending transactions
        // attaches it now, otherwise getFragments() could still be empty at the next line.
        settings.getFragmentManager().executePendingTransactions();

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        SwitchPreference night = (SwitchPreference) fragment.findPreference("night_prayer");
        assertEquals("Night prayer", night.getTitle());
        assertTrue(night.isChecked());
    }
}
