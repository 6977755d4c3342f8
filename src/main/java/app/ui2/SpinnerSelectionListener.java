/*
 * Writes the value matching the chosen spinner position into slot 0 of a shared array, so whoever
 * holds that array can read the current choice.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] selections;
    public final String[] values;

    public SpinnerSelectionListener(String[] selections, String[] values) {
        this.selections = selections;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        String[] selections = this.selections;
        // values must have an entry for every spinner position, and selections needs at least one
        // slot. Clearing the selection leaves the last value in place.
        String value = this.values[position];
        selections[0] = value;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
