/*
 * Handles two kinds of click by action code. Action 0 switches a TopicalBibleViewer to the chosen
 * Bible version, and any other value asks before deleting a history entry. The three object fields
 * are cast to the types each branch expects.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.TopicalBibleViewer;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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
         // The version is saved, set, labelled and reloaded before this sheet is dismissed.
         AppCompatDialog dialog = (BottomSheetDialog)this.extra;
         String code = versionInfo.code;
         viewer.preferences.edit().putString("version", code).apply();
         viewer.version = code;
         viewer.updateVersionLabel();
         viewer.loadVerses();
         Toast.makeText(viewer, "Switched to " + versionInfo.name, 0).show();
         dialog.dismiss();
         break;
      }
      default: {
         HistoryAdapter historyAdapter = (HistoryAdapter) owner;
         HistoryItem historyItem = (HistoryItem) item;
         // Read at click time; getAdapterPosition returns -1 (NO_POSITION) when the holder is no
         // longer bound to an item.
         int position = ((RecyclerView.ViewHolder) extra).getAdapterPosition();
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(historyAdapter.context);
         builder.setIcon(2131165452);
         builder.setTitle(historyItem.text);
         builder.setMessage("Delete from history?");
         builder.setPositiveButton("Delete", new DeleteHistoryClickListener(historyAdapter, historyItem, position));
         // A null listener just closes the dialog and leaves the history untouched; only the
         // positive button deletes.
         builder.setNegativeButton("Cancel", null);
         builder.show();
      }
      }

   }
}
