package app.ui2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the chosen value into slot 0 of a shared array, so whoever holds that array sees the
 * latest selection.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] selections;
    public final String[] values;

    public SpinnerSelectionListener(String[] strArr, String[] strArr2) {
        this.selections = strArr;
        this.values = strArr2;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        String[] strArr = this.selections;
        // values needs at least as many entries as the spinner has items; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        String str = this.values[i];
        strArr[0] = str;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
