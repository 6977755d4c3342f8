/*
 * Syncs a UserProfile's highlights, notes and bookmarks with Firebase Realtime Database in two
 * phases chosen by mode. A mode other than 0 runs first. In the background it reads inserted_time
 * from the local highlights, notes and bookmark tables and records each value as a pending add
 * tagged with its kind. When it finishes, it starts a new mode-0 task. Mode 0 attaches one-time
 * listeners for the current user's three nodes, saves the sync time, and shows a status text and a
 * toast. Both modes hide the content and show progress first.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.UserProfile;

import com.google.firebase.database.DatabaseReference;
import app.data.BibleRepository;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public final class SyncTask extends AsyncTask<String, String, String> {

    public final UserProfile profile;
    public final int mode;

    public SyncTask(UserProfile profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                profile.contentView.setVisibility(View.GONE);
                profile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            default:
                profile.contentView.setVisibility(View.GONE);
                profile.progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final String doInBackground(String... params) {
        switch (this.mode) {
            case 0:
                UserProfile activity = profile;
                BibleRepository repository = new BibleRepository(activity.getApplicationContext(), 3);
                BibleDatabaseHelper helper = new BibleDatabaseHelper(activity);
                DatabaseReference highlightsRef = FirebaseDatabase.getInstance().getReference("Highlights");
                DatabaseReference bookmarksRef = FirebaseDatabase.getInstance().getReference("BookMarks");
                DatabaseReference notesRef = FirebaseDatabase.getInstance().getReference("Notes");
                // Needs a signed-in user, because getCurrentUser returns null when nobody is
                // signed in.
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // Highlights use the SyncListener constructor with kind 0, bookmarks the one with
                // kind 2, and notes the three-argument constructor.
                highlightsRef.child(uid).addListenerForSingleValueEvent(new SyncListener(this, repository, helper, 0));
                notesRef.child(uid).addListenerForSingleValueEvent(new SyncListener(this, helper, repository));
                bookmarksRef.child(uid).addListenerForSingleValueEvent(new SyncListener(this, repository, helper, 2));
                long currentTime = System.currentTimeMillis();
                // The time is saved in epoch milliseconds when the listeners are attached. Their
                // data arrives later in Firebase callbacks, so this method returns without waiting
                // for it.
                activity.getSharedPreferences("lastSync", 0).edit().putLong("last", currentTime).apply();
                return "Last synced \u2022 " + BibleRepository.formatTimeAgo(currentTime);
            default:
                UserProfile owner = profile;
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(owner);
                SQLiteDatabase highlightsDb = dbHelper.getWritableDatabase();
                Cursor highlightsCursor = null;
                String highlightsQuery = "SELECT inserted_time FROM highlights;";
                try {
                    highlightsCursor = highlightsDb.rawQuery(highlightsQuery, (String[]) null);
                } catch (Exception e) {}
                HashMap<String, Object> pending = new HashMap<String, Object>();
                // moveToLast followed by moveToPrevious reads rows from last to first. On an empty
                // table, moveToLast returns false and nothing is added.
                if (highlightsCursor.moveToLast()) {
                    do {
                        String result = highlightsCursor.getString(highlightsCursor.getColumnIndexOrThrow("inserted_time"));
                        // Keys are insert times, so a later table with the same time overwrites
                        // the kind. For example, a highlight and a bookmark that both have time 42
                        // end up as one bookmark entry.
                        pending.put(result, "highlight");
                    } while (highlightsCursor.moveToPrevious());
                }
                highlightsCursor.close();
                // The helper is closed after each table, and the next getWritableDatabase call
                // opens it again.
                dbHelper.close();
                SQLiteDatabase notesDb = dbHelper.getWritableDatabase();
                Cursor notesCursor = null;
                String notesQuery = "SELECT inserted_time FROM notes;";
                try {
                    notesCursor = notesDb.rawQuery(notesQuery, (String[]) null);
                } catch (Exception e) {}
                if (notesCursor.moveToLast()) {
                    do {
                        String result = notesCursor.getString(notesCursor.getColumnIndexOrThrow("inserted_time"));
                        pending.put(result, "note");
                    } while (notesCursor.moveToPrevious());
                }
                notesCursor.close();
                dbHelper.close();
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor bookmarksCursor = null;
                String bookmarksQuery = "SELECT inserted_time FROM bookmark;";
                try {
                    bookmarksCursor = database.rawQuery(bookmarksQuery, (String[]) null);
                } catch (Exception e) {}
                if (bookmarksCursor.moveToLast()) {
                    do {
                        String result = bookmarksCursor.getString(bookmarksCursor.getColumnIndexOrThrow("inserted_time"));
                        pending.put(result, "bookmark");
                    } while (bookmarksCursor.moveToPrevious());
                }
                bookmarksCursor.close();
                dbHelper.close();
                // HashMap iteration order is unspecified, so pending adds are inserted in no fixed
                // order. A failed insert is skipped and the loop goes on with the rest.
                for (Map.Entry<String, Object> entry : pending.entrySet()) {
                    try {
                        dbHelper.insertPendingAdd(entry.getKey().toString(), entry.getValue().toString());
                    } catch (Exception e) {
                    }
                }
                // This result is never displayed, because onPostExecute for this mode ignores it.
                return "sync";
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (this.mode) {
            case 0:
                UserProfile activity = profile;
                activity.contentView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                // Shows the text from doInBackground: "Last synced", a bullet, then formatTimeAgo
                // of the saved time.
                activity.syncStatusView.setText(result);
                Toast.makeText(activity, "Sync Successful", Toast.LENGTH_SHORT).show();
                break;
            default:
                UserProfile owner = profile;
                // A new task is needed because an AsyncTask instance can run only once. The upload
                // phase begins only after the pending rows have been recorded.
                SyncTask uploadTask = new SyncTask(owner, 0);
                String[] taskParams = {""};
                uploadTask.execute(taskParams);
                break;
        }
    }
}
