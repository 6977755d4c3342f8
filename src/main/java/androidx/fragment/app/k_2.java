// BookViewer's font-size sheet dismiss listener (R8 placed it here under this name): once the
// sheet closes, the panel is hidden and the chapter reloads with the saved size.
package androidx.fragment.app;

import android.content.DialogInterface;
import android.view.View;

import com.dalvitra.bibles.BookViewer;

public final class k_2 implements DialogInterface.OnDismissListener {
    public final BookViewer viewer;
    public final int kind;

    public k_2(BookViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        viewer.parallelLayout.setVisibility(View.GONE);
        viewer.loadVerses();
    }
}
