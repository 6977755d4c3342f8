/*
 * Preference screen built from the header list in pref_headers, where PrefFragment inflates the
 * general preferences from pref_general.
 */
package com.dalvitra.bibles;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import java.util.List;

public class Settings extends PreferenceActivity {

    @Override
    public final void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * Since API 19, PreferenceActivity requires this override to return true before it will load a
     * header's fragment. Here every name is accepted.
     */
    @Override
    public final boolean isValidFragment(String fragmentName) {
        return true;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Static and nested, so the framework can create it by class name.
     */
    public static class PrefFragment extends PreferenceFragment {
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);

        }
    }
}
