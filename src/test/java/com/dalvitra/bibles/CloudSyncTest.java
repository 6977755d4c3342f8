/*
 * Tests cloud sync of bookmarks, notes and highlights by driving the real activities, helper and
 * services, with Firebase Realtime Database nodes under the signed-in user's uid serving as the
 * cloud. Three shared helpers support the tests: waitFor pumps the main looper until a condition
 * holds, q reads one value straight from an app SQLite file, and cloud resolves a per-user node.
 * The first test seeds items locally and in the cloud, then runs sync from the profile screen. It
 * checks that local items are queued for upload and that cloud items land both in the info tables
 * and in the kjv verse table. The second test covers direct writes while online, queueing in
 * pendingadd and pendingdelete while offline, and draining the queues with the two services.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.ui.BibleDatabaseHelper;

import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * Polls at most 300 times, idling the main looper and sleeping 50 ms each round, which gives
     * async work about 15 seconds. The final assertTrue makes a condition that never came true
     * fail the test instead of passing silently.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String q(String db, String sql) {
        Application app = RuntimeEnvironment.getApplication();
        // Flags 0 opens the existing file read-write without creating it, so the database must
        // already exist. stringForQuery returns the first column of the first row, and
        // try-with-resources closes the handle after that one read.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath(db).getPath(), null, 0)) {
            return DatabaseUtils.stringForQuery(d, sql, null);
        }
    }

    static DatabaseReference cloud(String node) {
        // getCurrentUser() is dereferenced directly, so this may only be called after a sign-in.
        // Each user's data sits at node/uid.
        return FirebaseDatabase.getInstance().getReference(node).child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void syncAfterTheAdQueuesLocalItemsAndRestoresTheCloudOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash screen runs first so that its launch work is done before the helper inserts
        // rows and before the bible_kjv verse table is read at the end.
        Robolectric.buildActivity(SplashActivity.class).setup();
        BibleDatabaseHelper info = new BibleDatabaseHelper(app);
        // Both local items are written before any sign-in. They must end up as the two pendingadd
        // rows checked below.
        info.insertBookmarkAndSync("Exodus 1:1", "Now these", "2", "1", "1", "Exodus", "kjv");
        Thread.sleep(5); // inserted_time is the wall clock in ms, which the shadow clock does not move
        info.insertNoteAndSync("Prayer", "Give thanks", "", "", "", "", "", true);
        // The returned intent is kept to open the profile later. The sign-in must come before the
        // cloud seeding, because cloud() needs a current user.
        Intent open = UserProfileTest.googleSignIn();
        // Each cloud child is keyed by the same time string passed as the pojo's last id argument
        // ("100", "200", "300"), mirroring how local items are keyed by inserted_time.
        cloud("BookMarks").child("100").setValue(new BookMarksPojo("Genesis 1:1", "In the beginning", "1", "1", "1", "Genesis", "kjv", "100"));
        cloud("Notes").child("200").setValue(new NotesPojo("Genesis 1:2", "deep", "1", "1", "2", "Genesis", "kjv", "200", false));
        // The highlight key follows the book#chapter#verse form, so "1#1#3" is Genesis 1:3 and
        // "-256" is the color expected back in both local tables.
        cloud("Highlights").child("300").setValue(new HighLightsPojo("1#1#3", "1", "1", "3", "Genesis", "kjv", "-256", "light", "300", "50", "300"));

        UserProfile p = Robolectric.buildActivity(UserProfile.class, open).setup().get();
        // The sync button is used only once the rewarded ad has loaded, so the click below goes
        // through the ad path.
        waitFor(() -> p.rewardedAd != null);
        p.actionButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start of a service is the last visible step of the sync, so waiting on it guarantees
        // the toast, status text and tables are final.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);

        assertEquals("Sync Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("Last synced • Just now", p.syncStatusView.getText().toString());
        assertEquals(PendingAdd.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Sorting in the subquery keeps the expected "bookmark,note" independent of insertion
        // order.
        assertEquals("bookmark,note", q("info", "SELECT group_concat(type) FROM (SELECT type FROM pendingadd ORDER BY type)"));
        assertEquals("In the beginning", q("info", "SELECT verse FROM bookmark WHERE verse_numbers='Genesis 1:1'"));
        assertEquals("deep", q("info", "SELECT note FROM notes WHERE note_name='Genesis 1:2'"));
        assertEquals("-256", q("info", "SELECT color FROM highlights WHERE book_and_chapter_and_verse='1#1#3'"));
        // Reads Genesis 1:1, 1:2 and 1:3 from the verse table and joins them with '|'. Restoring
        // must set the bookmark flag (1), the note text ("deep") and the color (-256) on the
        // matching verses. UNION ALL keeps all three values even if two were equal.
        assertEquals("1|deep|-256", q("bible_kjv", "SELECT group_concat(v, '|') FROM (SELECT isBookMarked AS v FROM bible WHERE book=1 AND chapter=1 AND verse=1"
                + " UNION ALL SELECT notes FROM bible WHERE book=1 AND chapter=1 AND verse=2 UNION ALL SELECT colorcode FROM bible WHERE book=1 AND chapter=1 AND verse=3)"));
    }

    @Test
    public void changesWhileSignedInReachTheCloudOrWaitInTheQueues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user is signed in without opening the profile, so the helper itself must push writes
        // to the cloud.
        UserProfileTest.googleSignIn();
        BibleDatabaseHelper info = new BibleDatabaseHelper(app);
        info.insertBookmarkAndSync("Genesis 1:1", "In the beginning", "1", "1", "1", "Genesis", "kjv");
        String t = q("info", "SELECT inserted_time FROM bookmark");
        // get().getResult() is read at once with no waiting, so the test expects the write to have
        // completed already. The child key is the local row's inserted_time.
        assertEquals("In the beginning", cloud("BookMarks").child(t).child("verse").get().getResult().getValue());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The current network info is saved for restoring later. Setting it to null makes the app
        // see no connection, so the next remove and insert must go to the queues instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        info.removeBookmark("Genesis 1:1");
        // Keeps the note's inserted_time distinct from the bookmark's, since both queues are
        // matched by that value.
        Thread.sleep(5);
        info.insertNoteAndSync("Prayer", "Give thanks", "", "", "", "", "", true);
        String n = q("info", "SELECT inserted_time FROM notes");
        assertEquals("bookmark", q("info", "SELECT type FROM pendingdelete WHERE inserted_time=" + t));
        assertEquals("note", q("info", "SELECT type FROM pendingadd WHERE inserted_time=" + n));

        // as if the offline writes had not reached the cloud
        cloud("Notes").removeValue();
        // Overwriting the child with "stale" means only a real delete by PendingDelete can make it
        // disappear.
        cloud("BookMarks").child(t).setValue("stale");
        shadowOf(cm).setActiveNetworkInfo(online);
        // onHandleIntent runs synchronously on the test thread. Idling afterwards runs any
        // callbacks it posted to the main thread.
        Robolectric.buildService(PendingAdd.class).create().get().onHandleIntent(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Give thanks", cloud("Notes").child(n).child("note").get().getResult().getValue());
        assertEquals("0", q("info", "SELECT count(*) FROM pendingadd"));
        // Once PendingAdd has emptied its queue, it starts PendingDelete, so the two queues drain
        // in that order.
        assertEquals(PendingDelete.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(PendingDelete.class).create().get().onHandleIntent(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cloud("BookMarks").child(t).get().getResult().exists());
        assertEquals("0", q("info", "SELECT count(*) FROM pendingdelete"));
    }
}
