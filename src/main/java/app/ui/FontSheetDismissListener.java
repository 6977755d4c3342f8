// BookViewer's font-size sheet dismiss listener: once the sheet closes, the panel is hidden and
// the chapter reloads with the saved size.
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.dalvitra.bibles.BookViewer;

public final class FontSheetDismissListener implements DialogInterface.OnDismissListener {
    public final BookViewer viewer;
    public final int kind;

    public FontSheetDismissListener(BookViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether the sheet closes from a button, a swipe or a tap
        // outside it.
        viewer.parallelLayout.setVisibility(View.GONE);
        viewer.loadVerses();
    }
}
