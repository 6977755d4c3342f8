/*
 * Assembles one JSON object from its six final fields and posts it once through
 * PlanSyncHelper.postJson. There is no retry, and run returns nothing to its caller.
 */
package app.ui2;

import android.util.Log;

import com.dalvitra.bibles.downloader.FileDownloadWorker;

import plansync.PlanSyncHelper;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Uploads a push token with the device's time zone and the four prayer-reminder switches (1 on,
 * 0 off) as JSON to <server>/token (the base URL setting), where it is kept per token so reminders
 * can be sent at local times. Run it on its own thread; a failure is only logged.
 */
public final class TokenUploadTask implements Runnable {
    public final String token;
    public final String timezone;
    public final int morning;
    public final int afternoon;
    public final int evening;
    public final int night;

    public TokenUploadTask(String token, String timezone, int morning, int afternoon, int evening, int night) {
        this.token = token;
        this.timezone = timezone;
        this.morning = morning;
        this.afternoon = afternoon;
        this.evening = evening;
        this.night = night;
    }

    @Override
    public final void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("token", token);
            body.put("timezone", timezone);
            body.put("morning", morning);
            body.put("afternoon", afternoon);
            body.put("evening", evening);
            body.put("night", night);
            // serverUrl() is read when the task runs, not when it is built; the returned int is
            // checked as an HTTP status.
            int status = PlanSyncHelper.postJson(FileDownloadWorker.serverUrl() + "/token", body);
            // Any other status, other 2xx codes included, is only logged as a warning.
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w("TokenUploadTask", "Token upload answered " + status);
            }
        } catch (Exception e) {
            Log.w("TokenUploadTask", "Token upload failed", e);
        }
    }
}
