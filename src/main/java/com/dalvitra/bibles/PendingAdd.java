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

import com.google.firebase.database.DatabaseReference;

import sync.ComponentContainer;

/**
 * Uploads the bookmarks, notes and highlights queued in the pendingadd table to the signed-in
 * user's remote nodes, then starts PendingDelete if it isn't already running. IntentService runs
 * this on a worker thread, so the sleeps below don't block the UI.
 */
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
            // Being offline, or failing the sign-in check below, returns early and never starts
            // PendingDelete.
            final boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            boolean loggedIn = false;
            if (isConnected) {
                FirebaseApp.initializeApp(this);

                FirebaseUser currentUser =
                        FirebaseAuth.getInstance().getCurrentUser();
                SharedPreferences prefs2 = getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE);
                loggedIn = prefs2.getBoolean("default", false);
                // Syncing needs a current user who either signed in with Google or has verified
                // details.
                if (currentUser == null || (!loggedIn && !currentUser.isEmailVerified())) {
                    return;
                } else {
                    BibleDatabaseHelper data = new BibleDatabaseHelper(this);
                    SQLiteDatabase db = data.getWritableDatabase();
                    // Entries are keyed by inserted_time, so rows sharing a time collapse into
                    // one. Rows are read from last to first, so the earliest row of the query
                    // result wins. HashMap order ignores ORDER BY, so upload order is arbitrary.
                    HashMap values = new HashMap();
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery("SELECT * FROM pendingadd ORDER BY " + "type" + ";", null);
                    } catch (Exception e) {

                    }
                    if (cursor.moveToLast()) {
                        do {
                            String key = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));
                            String value = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                            values.put(key, value);

                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    data.close();
                    ComponentContainer bd = new ComponentContainer(this);


                    Set<Map.Entry<String, String>> set = values.entrySet();

                    // Get an iterator
                    Iterator<Map.Entry<String, String>> i = set.iterator();
                    Map.Entry<String, String> me;
                    while (i.hasNext()) {
                        me = i.next();
                        // A "bookmark" row uploads both the bookmark and the note stored under
                        // that inserted_time, each only if it exists locally; a "note" row too.
                        if (me.getValue().equals("bookmark") || me.getValue().equals("note")) {
                            BookMarksPojo user = data.getBookMark(me.getKey().toString());
                            if (user != null) {
                                ((DatabaseReference) bd.bookmarksRef).child((String) bd.userId).child(user.getInserted_time())
                                        .setValue(user)
                                        .addOnCompleteListener(new SyncCompleteListener(bd, user, 13, false));
                            }
                            NotesPojo user1 = data.getNote(me.getKey().toString());
                            if (user1 != null) {
                                ((DatabaseReference) bd.notesRef).child((String) bd.userId).child(user1.getInserted_time())
                                        .setValue(user1)
                                        .addOnCompleteListener(new SyncCompleteListener(bd, user1, 14, false));
                            }
                        }
                        if (me.getValue().equals("highlight")) {
                            HighLightsPojo user = data.getHighlight(me.getKey().toString());
                            if (user != null) {
                                ((DatabaseReference) bd.highlightsRef).child((String) bd.userId).child(user.getInserted_time())
                                        .setValue(user)
                                        .addOnCompleteListener(new SyncCompleteListener(bd, user, 12, false));
                            }
                        }

                        // Pauses 2 s between entries, so ten queued entries take at least 20 s.
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {

                        }

                    }
                }
            } else {
                return;
            }
        }
        catch (Exception e) {
            // After a logged exception, the PendingDelete check below still runs.
            e.printStackTrace();
        }
        ActivityManager manager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        boolean isServiceRunning = false;
        // On current Android this lists only this app's own services, which is enough to find
        // PendingDelete.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PendingDelete.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }
        if (!isServiceRunning) {
            try{
                startService(new Intent(this,PendingDelete.class));
            }catch(Exception e){

            }
        }
    }


}
