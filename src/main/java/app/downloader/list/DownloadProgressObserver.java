/*
 * Applies WorkManager updates for one item's download to the list. Each update finds the row by
 * code in the activity's translations and then acts on the work state. Success marks the row
 * complete and shows a toast, failure resets it, and running work copies progress and size from
 * the progress data. Other states change nothing.
 */
package app.downloader.list;

import androidx.work.Data;
import androidx.work.WorkInfo;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dalvitra.bibles.downloader.MainActivity;

import java.util.ArrayList;

public final class DownloadProgressObserver implements Observer {
   public final MainActivity activity;
   public final BibleItem item;

    public DownloadProgressObserver(MainActivity activity, BibleItem item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onChanged(Object message) {
        WorkInfo v = (WorkInfo) message;
        ArrayList<BibleItem> translations = activity.translations;
        if (v != null) {
            Data data = v.getProgress();
            int position = -1;
            BibleItem found = null;
            for (int i = 0; i < translations.size(); i++) {
                if (translations.get(i).code.equals(item.code)) {
                    found = translations.get(i);
                    position = i;
                    break;
                }
            }
            if (position != -1 && found != null) {
                // Adding 1 to the WorkInfo.State ordinal gives ENQUEUED 1, RUNNING 2, SUCCEEDED 3,
                // FAILED 4, BLOCKED 5 and CANCELLED 6. So only RUNNING, SUCCEEDED and FAILED lead
                // to changes.
                int value = v.getState().ordinal() + 1;
                if (value == 3) {
                    found.state = 4; // Complete
                    found.progress = 100;
                    activity.adapter.notifyItemChanged(position);
                    Toast.makeText(activity, item.name + " Installed Successfully", 0).show();
                } else if (value == 4) {
                    found.state = 1;
                    found.progress = 0;
                    activity.adapter.notifyItemChanged(position);
                } else if (value == 2) {
                    Object current = data.getKeyValueMap().get("progress");
                    // A missing or non-Integer progress becomes -1 and skips the update. A value
                    // of 42 sets progress to 42 and takes size from the same data.
                    int progress = current instanceof Integer ? ((Integer) current).intValue() : -1;
                    if (progress >= 0) {
                        Object latest = data.getKeyValueMap().get("progress");
                        found.progress = latest instanceof Integer ? ((Integer) latest).intValue() : 0;
                        found.size = data.getString("size");
                        activity.adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }
}
