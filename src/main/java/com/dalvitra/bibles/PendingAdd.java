/*
 * Uploads locally queued additions to the signed-in user's cloud data on the IntentService worker
 * thread. It needs a connection, a Firebase user, and either the stored Google-login flag or a
 * verified email. It reads every pendingadd row into a map from inserted_time to type, loads each
 * local record through BibleDatabaseHelper, and writes it under the user's id with a
 * SyncCompleteListener attached. It sleeps two seconds after each entry. It then starts
 * PendingDelete if that service is not already running, but early returns for being offline or
 * ineligible skip that step.
 */
package com.dalvitra.bibles;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;

import tasks.SyncCompleteListener;

import app.ui.BibleDatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.firebase.FirebaseApp;

import com.google.firebase.auth.FirebaseUser;

import sync.UserCloudRefs;

public class PendingAdd extends IntentService {


    public PendingAdd() {
        super("PendingAdd");
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager)getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A connection that is still being set up counts as online.
            final boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            boolean loggedIn = false;
            if (isConnected) {
                // Firebase is initialized here because FirebaseAuth.getInstance needs an
                // initialized default app.
                FirebaseApp.initializeApp(this);

                FirebaseUser currentUser =
                        FirebaseAuth.getInstance().getCurrentUser();
                SharedPreferences googlePrefs = getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
                loggedIn = googlePrefs.getBoolean("default", false);
                // Example: an unverified email account with the flag false returns here. The same
                // account with the flag true goes on, because the flag bypasses the verification
                // check.
                if (currentUser == null || (!loggedIn && !currentUser.isEmailVerified())) {
                    return;
                } else {
                    BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Keyed by inserted_time, so rows sharing a time collapse into one entry.
                    // Because the rows are read backwards, the row that sorts first by type is put
                    // last and wins. For example, rows "bookmark" and "highlight" with the same
                    // time leave "bookmark". HashMap iteration order is unspecified, so uploads do
                    // not follow the query order.
                    HashMap values = new HashMap();
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery("SELECT * FROM pendingadd ORDER BY " + "type" + ";", null);
                    } catch (Exception e) {

                    }
                    // moveToLast returns false on an empty table, so no entries are collected and
                    // the upload loop does nothing.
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
                        // A "bookmark" row uploads both the bookmark and the note stored under
                        // that inserted_time, each only if it exists locally; a "note" row too.
                        if (entry.getValue().equals("bookmark") || entry.getValue().equals("note")) {
                            BookMarksPojo bookmark = dbHelper.getBookMark(entry.getKey().toString());
                            if (bookmark != null) {
                                // The record goes to bookmarksRef/userId/inserted_time. setValue
                                // is asynchronous, so the loop moves on without waiting, and the
                                // listener reports completion later.
                                remote.bookmarksRef.child(remote.userId).child(bookmark.getInserted_time())
                                        .setValue(bookmark)
                                        .addOnCompleteListener(new SyncCompleteListener(remote, bookmark, 13, false));
                            }
                            NotesPojo note = dbHelper.getNote(entry.getKey().toString());
                            if (note != null) {
                                remote.notesRef.child(remote.userId).child(note.getInserted_time())
                                        .setValue(note)
                                        .addOnCompleteListener(new SyncCompleteListener(remote, note, 14, false));
                            }
                        }
                        if (entry.getValue().equals("highlight")) {
                            HighLightsPojo highlight = dbHelper.getHighlight(entry.getKey().toString());
                            if (highlight != null) {
                                remote.highlightsRef.child(remote.userId).child(highlight.getInserted_time())
                                        .setValue(highlight)
                                        .addOnCompleteListener(new SyncCompleteListener(remote, highlight, 12, false));
                            }
                        }

                        try {
                            // The pause runs once per entry on the worker thread, so five queued
                            // entries take about ten seconds.
                            Thread.sleep(2000);
                        } catch (Exception e) {

                        }

                    }
                }
            } else {
                // Offline runs end here, which also skips starting PendingDelete.
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The scan looks for PendingDelete among running services. On Android O and later,
        // getRunningServices lists only this app's own services, which is enough for this check.
        ActivityManager manager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PendingDelete.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        // Starting a running IntentService again would queue a second intent, so the start happens
        // only when no instance was found.
        if (!isServiceRunning) {
            try{
                // Any failure to start, such as background-start restrictions on newer Android
                // versions throwing IllegalStateException, is ignored.
                startService(new Intent(this,PendingDelete.class));
            }catch(Exception e){

            }
        }
    }


}
