/*
 * Handles clicks on a row's buttons and chooses the action by a mode fixed at construction.
 * Starting a download is handed to the list activity. Cancelling and deleting are done here: each
 * finds the row in the activity's translations by code, changes its state, and notifies the
 * adapter at that index.
 */
package app.downloader.list;

import androidx.work.WorkManager;

import android.view.View;

import com.dalvitra.bibles.downloader.MainActivity;

import java.io.File;
import java.util.ArrayList;

public final class DownloadActionListener implements View.OnClickListener {

    public final BibleListAdapter adapter;
    public final BibleItem item;
    public final int position;

    // The position argument is ignored; this listener always starts the download.
    public DownloadActionListener(BibleListAdapter adapter, BibleItem item, int position) {
        this.position = 0;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // 0 and 2 start the download, 1 cancels it, anything else deletes the installed bible
        switch (this.position) {
            case 0 -> {
                adapter.listActivity.startDownload(item);
            }
            case 1 -> {
                MainActivity listAct = adapter.listActivity;
                ArrayList<BibleItem> translations = listAct.translations;
                WorkManager plugMan = WorkManager.getInstance(listAct);
                // Cancellation reaches only work that was enqueued under this unique name, which
                // is built from the code. For example, code "KJV" gives "download_KJV".
                String pluginId = "download_" + item.code;
                plugMan.cancelUniqueWork(pluginId);
                // Matching by code rather than by a stored position finds the row even if the list
                // has changed. The loop stops at the first match and changes nothing when there is
                // no match.
                for (int i = 0; i < translations.size(); i++) {
                    if (translations.get(i).code.equals(item.code)) {
                        translations.get(i).state = 3;
                        listAct.adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            case 2 -> {
                adapter.listActivity.startDownload(item);
            }
            default -> {
                MainActivity listAct = adapter.listActivity;
                ArrayList<BibleItem> translations = listAct.translations;
                // The database name uses the lowercased code, so "KJV" gives "bible_kjv". The row
                // is then reset to state 1 with progress 0 whether or not a file existed.
                File file = listAct.getDatabasePath("bible_" + item.code.toLowerCase());
                if (file.exists())
                    file.delete();
                for (int i = 0; i < translations.size(); i++) {
                    if (translations.get(i).code.equals(item.code)) {
                        translations.get(i).state = 1;
                        translations.get(i).progress = 0;
                        listAct.adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The byte argument only separates this overload from the three-argument one. mode is stored
     * as given.
     */
    public DownloadActionListener(BibleListAdapter adapter, BibleItem item, int mode, byte unused) {
        this.position = mode;
        this.adapter = adapter;
        this.item = item;
    }

}
