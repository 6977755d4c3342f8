/*
 * Sends queued deletions to the signed-in user's cloud data on the IntentService worker thread. It
 * checks connectivity and eligibility the same way PendingAdd does: a Firebase user plus the
 * Google-login flag or a verified email. It reads every pendingdelete row into a map from
 * inserted_time to type. For each entry it sets the matching node under the user's id to null,
 * which removes it in the Realtime Database, and attaches a success listener that receives the
 * key. It pauses two seconds between entries and does not start any other service.
 */
package com.dalvitra.bibles;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;

import app.ui.BibleDatabaseHelper;
import app.ui.SuccessCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.firebase.FirebaseApp;

import com.google.firebase.auth.FirebaseUser;

import sync.UserCloudRefs;

import tasks.SyncCompleteListener;

public class PendingDelete extends IntentService {


    public PendingDelete() {
        super("PendingDelete");
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager)getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            final boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            boolean loggedIn = false;
            if (isConnected) {
                FirebaseApp.initializeApp(this);

                FirebaseUser currentUser =
                        FirebaseAuth.getInstance().getCurrentUser();
                SharedPreferences googlePrefs = getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
                loggedIn = googlePrefs.getBoolean("default", false);
                // The empty branch makes ineligible users fall through to the end with nothing
                // sent.
                if (currentUser == null || (!loggedIn && !currentUser.isEmailVerified())) {
                } else {
                    BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // As with the add queue, rows sharing an inserted_time collapse to one entry,
                    // and iteration order is unspecified.
                    HashMap values = new HashMap();
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery("SELECT * FROM pendingdelete ORDER BY " + "type" + ";", null);
                    } catch (Exception e) {

                    }
                    // An empty queue leaves the map empty, so the loop below does not run.
                    if (cursor.moveToLast()) {
                        do {
                            String key = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                            String value = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                            values.put(key, value);

                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    dbHelper.close();
                    UserCloudRefs remote = new UserCloudRefs(this);

                    Set<Map.Entry<String, String>> set = values.entrySet();

                    // Get an iterator
                    Iterator<Map.Entry<String, String>> entries = set.iterator();
                    Map.Entry<String, String> entry;
                    while (entries.hasNext()) {
                        entry = entries.next();
                        if (entry.getValue().equals("bookmark")) {
                            String key = entry.getKey().toString();
                            // Writing null deletes bookmarksRef/userId/key. The listener fires
                            // only on success, so a failed delete gets no callback here.
                            remote.bookmarksRef.child(remote.userId).child(key).setValue(null)
                                    .addOnSuccessListener(new SuccessCallback(remote, key, 0));
                        }
                        // The three type checks are independent, and any type other than bookmark,
                        // note or highlight is skipped.
                        if (entry.getValue().equals("note")) {
                            // delete note

                            String key = entry.getKey().toString();
                            remote.notesRef.child(remote.userId).child(key).setValue(null)
                                    .addOnSuccessListener(new SuccessCallback(remote, key, 1));
                        }
                        if (entry.getValue().equals("highlight")) {

                            String key = entry.getKey().toString();
                            // The highlight deletion uses SyncCompleteListener as its success
                            // listener, built with the key and code 14.
                            remote.highlightsRef.child(remote.userId).child(key).setValue(null)
                                    .addOnSuccessListener(new SyncCompleteListener(remote, key, 14, false));

                        }
                        try {
                            // The two-second pause follows every entry, including skipped ones.
                            Thread.sleep(2000);
                        } catch (Exception e) {

                        }

                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
