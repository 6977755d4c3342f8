/*
 * getSoundUri builds an android.resource URI from the owner's package name, so owner must already
 * be a Context when it is called. postPlanReminder packs the plan fields into a JSON object and
 * hands it to postJson, which sends one POST to a URL built from FileDownloadWorker.serverUrl and
 * returns only the status code.
 */
package plansync;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dalvitra.bibles.downloader.FileDownloadWorker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reading-plan push helper of MyFirebaseMessagingService. owner is the service, set right after
 * construction, and serves as its Context. It gives the reminder sound and sends a plan's reminder
 * state with the push token to the app's server.
 */
public final class PlanSyncHelper {
    public final int kind;
    public final boolean flag;
    public Object owner;

    public PlanSyncHelper(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * The app's own notification sound (raw resource 0x7F11000F).
     */
    public final Uri getSoundUri() {
        return Uri.parse("android.resource://" + ((Context) owner).getPackageName() + "/2131820559");
    }

    /**
     * Posts one plan's reminder state as JSON to <server>/plan_reminder, where it is kept per token
     * and plan for the daily "plan_reminder" push; enabled 0 or finished 1 stops those pushes. Runs
     * on the calling thread (not the UI thread); a failure is only logged.
     */
    public static void postPlanReminder(Context context, int enabled, int streak, int bestStreak, int totalDays,
                                        int completedDays, int finished, long planId, String token, String timezone) {
        try {
            JSONObject body = new JSONObject();
            body.put("token", token);
            body.put("plan_id", planId);
            body.put("enabled", enabled);
            body.put("streak", streak);
            body.put("best_streak", bestStreak);
            body.put("total_days", totalDays);
            body.put("completed_days", completedDays);
            body.put("finished", finished);
            body.put("timezone", timezone);
            // Only a 200 counts as accepted; any other status, 201 included, is just logged, and
            // nothing is retried here.
            int status = postJson(FileDownloadWorker.serverUrl(context) + "/plan_reminder", body);
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w("PlanSyncHelper", "Plan reminder post answered " + status);
            }
        } catch (IOException | JSONException e) {
            Log.w("PlanSyncHelper", "Plan reminder post failed", e);
        }
    }

    /** POSTs body as JSON to url on the calling thread and returns the HTTP status. */
    public static int postJson(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Opening the output stream connects, and getResponseCode waits for the answer, so the
        // call blocks for up to the 15 s connect and read timeouts.
        OutputStream out = connection.getOutputStream();
        // Encoded as UTF-8 to match the charset named in the Content-Type header.
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        int status = connection.getResponseCode();
        // The response body is never read; only the status is kept.
        connection.disconnect();
        return status;
    }
}
