/*
 * Click handler for a ShortTopicalBible screen. Mode 0 runs the screen's back navigation; any
 * other mode sets its title text to GONE instead.
 */
package app.ui;

import android.view.View;

import com.dalvitra.bibles.ShortTopicalBible;

public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final ShortTopicalBible shortBible;

    public BackClickListener(ShortTopicalBible shortTopicalBible, int mode) {
        this.shortBible = shortTopicalBible;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                shortBible.onBackPressed();
                return;
            default:
                shortBible.titleText.setVisibility(View.GONE);
                return;
        }
    }
}
