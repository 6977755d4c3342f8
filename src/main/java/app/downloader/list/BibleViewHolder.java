/*
 * Holds view references for one list row. The adapter fills every field once when the row is
 * created, and binding then changes only their text, progress and visibility.
 */
package app.downloader.list;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class BibleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView progressText;
    public TextView statusText;

    public ProgressBar progressBar;

    public Button downloadButton;
    public Button cancelButton;
    public Button resumeButton;
    public Button deleteButton;

    public BibleViewHolder(View itemView) {
        super(itemView);
    }
}
