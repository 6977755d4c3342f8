/*
 * Drives the discipleship viewer's buttons in two ways: it moves the activity's discipleshipIndex
 * and asks it to reload, or it records the current entry as read. Navigation uses
 * discipleshipListIndex as the upper bound, so that value must be set before the buttons are used.
 * The read state goes into the activity's readingTracker database, and the button is then locked
 * in its Completed look.
 */
package app.ui;

import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.R;

/**
 * button names the button: 0 goes back, 1 to the previous entry, 2 to the next, and any other value
 * marks the current discipleship as read.
 */
public final class DiscipleshipViewerClickListener implements View.OnClickListener {
    public final int button;
    public final DiscipleshipViewer activity;

    public DiscipleshipViewerClickListener(DiscipleshipViewer activity, int button) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (button) {
            case 0:
                this.activity.onBackPressed();
                break;
            case 1:
                // Index 0 is the first entry, so previous does nothing there.
                if (this.activity.discipleshipIndex != 0) {
                    --this.activity.discipleshipIndex;
                    this.activity.loadEntryAndAds();
                }
                break;
            case 2:
                // discipleshipListIndex is treated as the last valid index. Next stops there and
                // shows a toast.
                if (this.activity.discipleshipIndex == this.activity.discipleshipListIndex)
                    Toast.makeText(this.activity, "The End", Toast.LENGTH_SHORT).show();
                else {
                    ++this.activity.discipleshipIndex;
                    this.activity.loadEntryAndAds();
                }
                break;
            default:
                final SQLiteOpenHelper helper = this.activity.readingTracker;
                final String name = this.activity.discipleshipName;
                // This call sits outside the try, so a failure to open the database throws to the
                // caller and the button is not updated.
                SQLiteDatabase db = helper.getWritableDatabase();
                boolean isRead = true;
                try {
                    ContentValues values = new ContentValues();
                    values.put("discipleship_name", name);
                    // ContentValues keeps this as a Boolean, which SQLite stores as the integer 1.
                    values.put("is_read", isRead);
                    // The current epoch time in milliseconds, written as a decimal string.
                    values.put("inserted_time", String.valueOf(System.currentTimeMillis()));
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that clashes
                    // on a unique constraint is replaced instead of the insert failing.
                    db.insertWithOnConflict("discipleship", (String)null, values, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the helper's shared connection, so the next getWritableDatabase call
                    // opens it again.
                    if (db != null && db.isOpen())
                        db.close();
                }

                // The button switches to Completed even when the insert threw, because the
                // exception is only logged.
                this.activity.markReadButton.setText("Completed");
                this.activity.markReadButton.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this.activity, R.color.simple_green)));
                // Disabling the button stops this screen from inserting the same entry a second
                // time.
                this.activity.markReadButton.setEnabled(false);
                Toast.makeText(this.activity, this.activity.discipleshipName + " Completed", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
