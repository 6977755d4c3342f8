/*
 * Downloads one Bible version file into a temporary cache file, then renames it into the app's
 * databases folder as bible_ plus the lowercased code. A partial temp file is resumed with a Range
 * request, and the server's status decides whether bytes are appended or the file is rewritten.
 * Percentages and a size label go out through setProgressAsync. A stop keeps the partial file, and
 * an I/O error asks WorkManager to retry from it.
 */
package com.dalvitra.bibles.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads one Bible version (input "code", "url") into cache/bibles_tmp/<code>.tmp, reporting
 * "progress" (percent) and "size" as it goes, then moves it to databases/bible_<code>. The url is
 * taken relative to the server's base URL (bibles/bible_<code>.db when the list gives none). A partial
 * file left by a cancelled download is resumed; its full size is kept in "downloadInfo" as
 * <code>total.
 */
public class DownloadWorker extends Worker {

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String code = getInputData().getString("code");
        String url = getInputData().getString("url");
        File tempDir = new File(context.getCacheDir(), "bibles_tmp");
        tempDir.mkdirs();
        File tmp = new File(tempDir, code + ".tmp");
        SharedPreferences prefs = context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
        try {
            URL base = new URL(FileDownloadWorker.serverUrl(context) + "/");
            URL source = new URL(base, url == null || url.isEmpty() ? "bibles/bible_" + code.toLowerCase() + ".db" : url);
            HttpURLConnection connection = (HttpURLConnection) source.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            long done = tmp.length();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file, so it starts again from the beginning.
                done = 0;
            } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                return Result.failure();
            }
            int length = connection.getContentLength();
            // getContentLength is -1 when no length is sent, and total 0 then keeps progress at 0.
            // On a 206 the length counts only the remaining bytes, so 3 MB on disk plus 2 MB sent
            // gives a 5 MB total.
            long total = length < 0 ? 0 : done + length;
            prefs.edit().putLong(code + "total", total).apply();
            String size = String.format(Locale.US, "%.1f MB", total / 1048576.0);

            InputStream in = connection.getInputStream();
            // Append only when resuming; after a 200 done is 0 and the file is truncated, so old
            // partial bytes never precede the new body.
            OutputStream out = new FileOutputStream(tmp, done > 0);
            byte[] buffer = new byte[8192];
            int read;
            int shown = -1;
            while ((read = in.read(buffer)) != -1) {
                if (isStopped()) {
                    // Cancelled: the partial file stays, so the row shows it as paused.
                    out.close();
                    in.close();
                    connection.disconnect();
                    return Result.failure();
                }
                out.write(buffer, 0, read);
                done += read;
                // Example: 2621440 of 5242880 bytes gives 50; long arithmetic keeps done * 100
                // from overflowing.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Published only when the whole percentage changes, not once per 8 KB buffer.
                if (progress != shown) {
                    shown = progress;
                    setProgressAsync(new Data.Builder().putInt("progress", progress).putString("size", size).build());
                }
            }
            out.close();
            in.close();
            connection.disconnect();

            File target = context.getDatabasePath("bible_" + code.toLowerCase());
            target.getParentFile().mkdirs();
            return tmp.renameTo(target) ? Result.success() : Result.failure();
        } catch (IOException e) {
            Log.w("DownloadWorker", "Download of " + code + " failed", e);
            // Covers timeouts and failed reads or writes; the partial file stays, so the retry
            // continues with a Range request.
            return Result.retry();
        }
    }
}
