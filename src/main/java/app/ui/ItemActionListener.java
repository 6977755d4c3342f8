package app.ui;

import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.TopicalBibleViewer;

/**
 * Action 0 switches the version in TopicalBibleViewer. Any other action asks whether to delete a
 * history entry.
 */
public final class ItemActionListener implements View.OnClickListener
{
   public final int action;
   public final Object extra;
   public final Object item;
   public final Object owner;

   public ItemActionListener(Object owner, Object item, Object extra, int action) {
      this.action = action;
      this.owner = owner;
      this.item = item;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0: {
         TopicalBibleViewer viewer = (TopicalBibleViewer)this.owner;
         BibleVersionInfo versionInfo = (BibleVersionInfo)this.item;
         h.y_2 dialog = (z3.f)this.extra;
         int state = TopicalBibleViewer.INITIAL_STATE;
         String code = versionInfo.code;
         com.google.android.gms.internal.ads.h_2.p(viewer.preferences, "version", code);
         viewer.version = code;
         // The label is updated before verses reload. The dialog is dismissed last, after the
         // toast.
         viewer.updateVersionLabel();
         viewer.loadVerses();
         Toast.makeText(viewer, "Switched to " + versionInfo.name, 0).show();
         dialog.dismiss();
         break;
      }
      default: {
         HistoryAdapter adapter1 = (HistoryAdapter) owner;
         HistoryItem historyItem1 = (HistoryItem) item;
         // The row position is read at click time and handed to the delete listener along with the
         // entry.
         int position = ((B0.o0_2) extra).b();
         A2.h_2 builder = new A2.h_2(adapter1.context);
         h.b_2 alertParams = (h.b_2) builder.b;
         alertParams.c = 2131165452;
         alertParams.e = historyItem1.text;
         alertParams.g = "Delete from history?";
         builder.f("Delete", new DeleteHistoryClickListener(adapter1, historyItem1, position));
         builder.e(null);
         builder.h();
      }
      }

   }
}
