/*
 * Fetches the version list from the configured server into a temporary file and renames it over
 * the stored list only once the whole body has arrived. serverUrl reads the base URL setting,
 * which DownloadWorker and PlanSyncHelper also use to build their requests.
 */
package com.dalvitra.bibles.downloader;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Refreshes the list of Bible versions: fetches bibles/bibles_default.json from the app's server and
 * stores it as bibleconfig/bibles_default.json in the app's files, where the downloads screen and the
 * version pickers read it. On a server error the stored list stays as it was.
 */
public class FileDownloadWorker extends Worker {

    /**
     * The server's base URL is a setting: SharedPreferences "server_prefs", key "base_url".
     */
    public static final String PREFS = "server_prefs";
    /**
     * Callers append paths that start with a slash, so a stored value is expected without a
     * trailing one.
     */
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089";

    public FileDownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Read afresh on each call, so a changed base URL applies to the next request without a
     * restart; the default applies while the key is absent.
     */
    public static String serverUrl(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    /**
     * For callers without a Context: the default FirebaseApp holds the application context.
     */
    public static String serverUrl() {
        // FirebaseApp.getInstance throws when the default app has not been initialized, so this
        // works only after Firebase is set up in the process.
        return serverUrl(FirebaseApp.getInstance().getApplicationContext());
    }

    @Override
    public Result doWork() {
        File dir = new File(getApplicationContext().getFilesDir(), "bibleconfig");
        File tmp = new File(dir, "bibles_default.json.tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(getApplicationContext()) + "/bibles/bibles_default.json").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A non-200 answer fails without retry before any file is touched, leaving the stored
            // list unchanged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return Result.failure();
            }
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            connection.disconnect();
            // Written aside first, so a reader never sees half a list.
            return tmp.renameTo(new File(dir, "bibles_default.json")) ? Result.success() : Result.failure();
        } catch (IOException e) {
            // Network or file errors ask WorkManager to retry later; a half-written temp file is
            // simply overwritten on the next run.
            Log.w("FileDownloadWorker", "Version list refresh failed", e);
            return Result.retry();
        }
    }
}
