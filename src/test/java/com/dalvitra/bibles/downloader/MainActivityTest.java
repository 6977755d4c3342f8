/*
 * Runs the Bible version downloader screen against a local HTTP server and a WorkManager built for
 * the test. The server serves the version list and a 300000-byte random payload for the web
 * version, and records each Range header. When hold is set, the first download stalls half way
 * until the latch is released. Tests call start(), then poll with waitFor, which alternates real
 * sleeps with advancing the main looper so results from worker threads reach the UI. Rows are
 * found by title among the RecyclerView's attached children, and items by name in the activity's
 * translations.
 */
package com.dalvitra.bibles.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.downloader.list.BibleItem;
import app.downloader.list.BibleViewHolder;

import com.dalvitra.bibles.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Display names used to find rows by their title text.
     */
    static final String WEB = "World English Bible", ASV = "American Standard Version";
    /**
     * Random(1) fills it with the same bytes on every run, so a downloaded file can be compared
     * byte for byte.
     */
    static final byte[] PAYLOAD = new byte[300000];
    static { new Random(1).nextBytes(PAYLOAD); }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the Range header of each request for the web database, stored as "null" when the
     * header is absent. It is copy-on-write because server threads append to it while the test
     * reads it.
     */
    final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Two threads run WorkManager jobs, so downloads proceed while the test thread drives the main
     * looper.
     */
    final ExecutorService workers = Executors.newFixedThreadPool(2);
    /**
     * Read by server threads and changed by tests before or after start, hence volatile.
     */
    volatile String list = "[" + entry("kjv", "King James Version") + "," + entry("web", WEB) + "," + entry("asv", ASV) + "]";
    volatile int listStatus = 200;
    volatile CountDownLatch hold; // set: the first download request stops half way until released
    HttpServer server;
    MainActivity activity;

    /**
     * Builds one list entry as JSON, with its url relative to the base URL; entry("web", WEB)
     * yields url bibles/bible_web.db.
     */
    static String entry(String code, String name) {
        return "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"version\":\"1.0\",\"url\":\"bibles/bible_" + code + ".db\"}";
    }

    @Before
    public void setUp() throws Exception {
        // WorkManager as the app runs it, on a fresh in-memory store: workers on their own thread.
        Configuration config = new Configuration.Builder().setExecutor(workers).setTaskExecutor(Runnable::run).build();
        // Setting this instance as the delegate makes WorkManager.getInstance return it. Its task
        // executor runs inline, while work runs on the two-thread pool.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /bibles/ goes to serve, which covers both the list and the database
        // files.
        server.createContext("/bibles/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Points the app at this server by storing base_url in server_prefs.
        app.getSharedPreferences("server_prefs", 0).edit().putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        // Releases a stalled response first so its server thread can finish before the server
        // stops.
        if (hold != null) hold.countDown();
        server.stop(0);
        workers.shutdownNow();
        // Clears the delegate so the next test installs its own instance.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Only bible_web.db is served as a file, and only its requests are recorded in ranges. Every
     * other path is answered in a single response and closed.
     */
    void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        // A body only for the list path; an empty body is what marks every other path as 404.
        byte[] body = path.endsWith("bibles_default.json") ? list.getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (!path.endsWith("bible_web.db")) {
            // listStatus applies only to the list; when the status is not 200, no body is sent.
            int status = body.length > 0 ? listStatus : 404;
            ex.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) ex.getResponseBody().write(body);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        // Stripping non-digits turns "bytes=150000-" into 150000; a missing header means from 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        // Only a request from 0 stalls while hold is set, so a resumed request gets its rest at
        // once.
        int cut = hold != null && from == 0 ? PAYLOAD.length / 2 : PAYLOAD.length;
        // Declares the full remaining length even when the body stalls at cut, so the client sees
        // the response as unfinished until the rest is written.
        ex.sendResponseHeaders(range == null ? 200 : 206, PAYLOAD.length - from);
        OutputStream out = ex.getResponseBody();
        out.write(PAYLOAD, from, cut - from);
        out.flush();
        if (cut < PAYLOAD.length) {
            // Waits for the test to release hold, then writes the second half.
            try { hold.await(); } catch (InterruptedException e) { return; }
            out.write(PAYLOAD, cut, PAYLOAD.length - cut);
        }
        ex.close();
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs up to 300 rounds of 10 ms real sleep plus 16 ms of main-looper time, about 3 seconds in
     * all. It then asserts the condition, so a timeout fails the test.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Looks only at attached children, so a row not yet laid out reads as null; callers wait until
     * it appears.
     */
    BibleViewHolder row(String name) {
        RecyclerView rv = activity.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            BibleViewHolder h = (BibleViewHolder) rv.getChildViewHolder(rv.getChildAt(i));
            if (h.titleView.getText().toString().equals(name)) return h;
        }
        return null;
    }

    String status(String name) {
        BibleViewHolder h = row(name);
        return h == null ? null : h.statusText.getText().toString();
    }

    /**
     * Finds the model item by name, used to read its state and to tell whether a refresh replaced
     * it.
     */
    BibleItem item(String name) {
        for (BibleItem i : activity.translations) if (i.name.equals(name)) return i;
        return null;
    }

    @Test
    public void listShowsServedVersionsButBundledOnesWithTheirStateAndSearchFiltersByName() throws Exception {
        // Adds a fourth version, ylt, to the served list before start.
        list = list.replace("]", "," + entry("ylt", "Young's Literal Translation") + "]");
        app.getDatabasePath("bible_asv").getParentFile().mkdirs();
        // An empty file at the asv database path is enough for that row to read Downloaded.
        app.getDatabasePath("bible_asv").createNewFile();
        new File(app.getCacheDir(), "bibles_tmp").mkdirs();
        // A 25-byte partial file plus a stored total of 100 under ylttotal makes ylt show Paused
        // at 25%.
        Files.write(new File(app.getCacheDir(), "bibles_tmp/ylt.tmp").toPath(), new byte[25]);
        app.getSharedPreferences("downloadInfo", 0).edit().putLong("ylttotal", 100).commit();

        // No list is stored yet: the first run fetches it from the server and shows it (kjv is bundled).
        start();
        // Four entries are served but three rows are expected, so kjv's entry gets no row.
        waitFor(() -> activity.adapter.getItemCount() == 3 && row("Young's Literal Translation") != null);
        assertEquals("Not downloaded", status(WEB));
        assertEquals("Downloaded", status(ASV));
        assertEquals("Paused", status("Young's Literal Translation"));
        assertEquals("25%", row("Young's Literal Translation").progressText.getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("AMERICAN", false);
        // An upper-case query still matches ASV, so the filter ignores case and leaves one item.
        waitFor(() -> activity.adapter.getItemCount() == 1 && row(ASV) != null);
    }

    @Test
    public void downloadSavesTheVersionAsItsDatabaseAndSaysInstalled() throws Exception {
        start();
        waitFor(() -> row(WEB) != null);
        row(WEB).downloadButton.performClick();
        waitFor(() -> "Downloaded".equals(status(WEB)));
        assertEquals(WEB + " Installed Successfully", ShadowToast.getTextOfLatestToast());
        // The saved database must equal the payload byte for byte, and the temporary file in
        // bibles_tmp must be gone.
        assertArrayEquals(PAYLOAD, Files.readAllBytes(app.getDatabasePath("bible_web").toPath()));
        assertFalse(new File(app.getCacheDir(), "bibles_tmp/web.tmp").exists());
    }

    @Test
    public void cancelPausesKeepingThePartResumeContinuesItAndDeleteRemovesTheVersion() throws Exception {
        // With hold set, the first request stalls after 150000 bytes, which the row shows as 50%
        // of 0.3 MB.
        hold = new CountDownLatch(1);
        start();
        waitFor(() -> row(WEB) != null);
        row(WEB).downloadButton.performClick();
        waitFor(() -> "50% - 0.3 MB".equals(row(WEB).progressText.getText().toString()));
        assertEquals("Downloading", status(WEB));

        // Cancel is pressed while the response is stalled; releasing hold afterwards lets that
        // server handler finish.
        row(WEB).cancelButton.performClick();
        hold.countDown();
        waitFor(() -> "Paused".equals(status(WEB)));
        // Pausing keeps exactly the half that arrived in the temporary file.
        assertEquals(PAYLOAD.length / 2, new File(app.getCacheDir(), "bibles_tmp/web.tmp").length());

        row(WEB).resumeButton.performClick();
        waitFor(() -> "Downloaded".equals(status(WEB)));
        // The first request had no Range and the resume asked from byte 150000, so the download
        // continued rather than starting over.
        assertEquals(Arrays.asList("null", "bytes=150000-"), ranges);
        assertArrayEquals(PAYLOAD, Files.readAllBytes(app.getDatabasePath("bible_web").toPath()));

        row(WEB).deleteButton.performClick();
        waitFor(() -> "Not downloaded".equals(status(WEB)));
        assertFalse(app.getDatabasePath("bible_web").exists());
    }

    @Test
    public void pullToRefreshFetchesTheListAgainAndShowsIt() throws Exception {
        start();
        waitFor(() -> row(WEB) != null);
        // The list changes only after the first fetch, so only a refresh can show the new entry.
        list = list.replace("]", "," + entry("bbe", "Bible in Basic English") + "]");
        refresh();
        waitFor(() -> row("Bible in Basic English") != null && !activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void downloadFinishingAfterARefreshUpdatesTheRebuiltRow() throws Exception {
        hold = new CountDownLatch(1);
        start();
        waitFor(() -> row(WEB) != null);
        row(WEB).downloadButton.performClick();
        // Waiting for one recorded range makes sure the download is already stalled in the server
        // before refreshing.
        waitFor(() -> "Downloading".equals(status(WEB)) && ranges.size() == 1);
        BibleItem before = item(WEB);
        refresh();
        // The refresh replaces the WEB item object; hold is released only afterwards, so the
        // finished download must update the rebuilt row.
        waitFor(() -> item(WEB) != before && !activity.swipeRefresh.isRefreshing());
        hold.countDown();
        waitFor(() -> "Downloaded".equals(status(WEB)));
    }

    void refresh() throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh after setRefreshing(true) stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
    }

    @Test
    public void failedRefreshKeepsTheStoredListOfflineAndFailedDownloadsLeaveRowsNotDownloaded() throws Exception {
        // A stored list is written before start, then the server answers the list with 500 and an
        // empty array.
        File stored = new File(app.getFilesDir(), "bibleconfig/bibles_default.json");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), list.getBytes(StandardCharsets.UTF_8));
        String kept = list;
        listStatus = 500;
        list = "[]";
        start();
        // Waits until the work tagged with FileDownloadWorker's class name has failed while the
        // stored list still yields an ASV row.
        waitFor(() -> WorkInfo.State.FAILED == stateOf(FileDownloadWorker.class.getName()) && row(ASV) != null);
        // The failed fetch leaves the stored file untouched.
        assertEquals(kept, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the download is refused with a toast and the item keeps state 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(WEB).downloadButton.performClick();
        assertEquals(" No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, item(WEB).state);

        shadowOf(cm).setActiveNetworkInfo(online);
        row(ASV).downloadButton.performClick(); // the server has no file for it: 404
        // Right after the click the state is 2; once the server's 404 fails the download, it goes
        // back to 1 and Not downloaded.
        assertEquals(2, item(ASV).state);
        waitFor(() -> item(ASV).state == 1 && "Not downloaded".equals(status(ASV)));
        // Ranges stays empty because only bible_web.db requests are recorded.
        assertTrue(ranges.isEmpty());
    }

    /**
     * Returns the state of the first WorkInfo with this tag, or null when there is none. Failures
     * are rethrown as AssertionError so lambdas can call it without a throws clause.
     */
    WorkInfo.State stateOf(String tag) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
