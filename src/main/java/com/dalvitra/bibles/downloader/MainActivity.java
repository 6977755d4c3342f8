/*
 * Lists downloadable Bible translations from a JSON config in app storage and starts one download
 * per translation through WorkManager. onCreate sets prefs before calling loadBibles. loadBibles
 * reads the file, skips six fixed codes, and derives each item's state from three things: the
 * database file, a partial .tmp file in the cache, and a stored total size. The adapter then shows
 * the shared translations list. startDownload checks connectivity, enqueues a unique
 * DownloadWorker job for the code, marks the row as downloading and attaches a progress observer.
 * A FileDownloadWorker run is also enqueued on each creation and watched by a list observer.
 */
package com.dalvitra.bibles.downloader;

import app.ui.NotificationPermissionCallback;

import androidx.core.view.ViewCompat;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.Manifest;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import app.ui.BackPressHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.downloader.list.BibleItem;
import app.downloader.list.BibleListAdapter;
import app.downloader.list.BibleListObserver;
import app.downloader.list.DownloadProgressObserver;
import app.downloader.list.NavClickListener;
import app.downloader.list.WindowInsetsApplier;
import app.ui.SearchCloseListener;
import app.ui.SearchQueryListener;

import com.dalvitra.bibles.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Passed to the adapter in onCreate; loadBibles clears and refills it, and startDownload
     * changes matching entries in place before notifying the adapter.
     */
    public final ArrayList<BibleItem> translations = new ArrayList<>();

    public RecyclerView recyclerView;
    public BibleListAdapter adapter;
    public SharedPreferences prefs;

    public SwipeRefreshLayout swipeRefresh;
    public ActivityResultLauncher<String> permissionLauncher;

    public TextView titleView;
    public ImageView backButton;
    public static final int NONE = 0;
    public boolean resumed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is read again here because it could be null if no bar was attached.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Access toolbar views
        Toolbar customToolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.toolbar_title);

        // Set title dynamically
        titleView.setText("Bible Translations");

        // Back button click
        backButton.setOnClickListener(new NavClickListener(this, NONE));

        try {
            // VANILLA_ICE_CREAM is API 35, so edge-to-edge drawing and the insets listener apply
            // only from that level; any exception is swallowed and the window keeps its default
            // layout.
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);

                final View rootView = findViewById(R.id.root_view);

                WindowInsetsApplier insetsApplier = new WindowInsetsApplier(this);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsApplier);
            }
        } catch (Exception ignored) { }

        // Initialize views
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        // Must be assigned before loadBibles, which reads each translation's "<code>total" size
        // from these preferences.
        prefs = getSharedPreferences("downloadInfo", MODE_PRIVATE);

        // Load available Bible translations from JSON
        loadBibles();

        // Setup RecyclerView with adapter
        adapter = new BibleListAdapter(this, translations, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Setup swipe-to-refresh behavior
        swipeRefresh.setOnRefreshListener(new WindowInsetsApplier(this));

        //Back button functionality
        BackPressHandler callback = new BackPressHandler(12, this, false);
        getOnBackPressedDispatcher().addCallback(this, callback);

        /*
        Notification Permission Request
         */
        ActivityResultContracts.RequestPermission permissionCallback = new ActivityResultContracts.RequestPermission();
        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // the launcher is registered here in onCreate.
        permissionLauncher = registerForActivityResult(permissionCallback, new NotificationPermissionCallback(20));

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older devices no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

        }

        // A new run is enqueued on every onCreate, including after a configuration change, and
        // BibleListObserver follows that run's WorkInfo for this activity's lifetime.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build();
        WorkManager.getInstance(this).enqueue(request);

        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, new BibleListObserver(this, 2));


    } // End Oncreate

    // Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        /**
         * Setting up Search bar
         */

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Shows a Done action on the keyboard instead of the default search action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchView.setQueryHint("Search Translation");

        searchView.setOnSearchClickListener(new NavClickListener(this,1));

        // Setup listeners
        SearchCloseListener listener = new SearchCloseListener(this, 3);
        searchView.setOnCloseListener(listener);
        SearchQueryListener queryListener = new SearchQueryListener(this,8);
        searchView.setOnQueryTextListener(queryListener);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    // Load available Bible translations from local JSON file
    public final void loadBibles() {
        try {
            // Open bibles_default.json from private storage
            File file = new File(getFilesDir(), "bibleconfig/bibles_default.json");
            FileInputStream is = new FileInputStream(file);
            // "\\A" matches only at the start of input, so the whole file becomes one token; an
            // empty file has no token and parses as the empty array "[]".
            Scanner scanner = new Scanner(is).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "[]";
            scanner.close();

            JSONArray jsonArray = new JSONArray(json);
            // Cleared only after parsing succeeds, so a missing or malformed file leaves the
            // previous list untouched, while an error inside the loop leaves a partly built list.
            translations.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Default translations to exclude
                String code = obj.getString("code");
                // These six codes never enter the list, so this screen offers no download for
                // them.
                if (code.equals("kjv") || code.equals("niv") ||
                        code.equals("zul") || code.equals("sho") ||
                        code.equals("hau") || code.equals("ceb")) {
                    continue;
                }

                BibleItem item = new BibleItem();
                item.code = obj.getString("code");
                // code and name are required: getString throws when either is missing, which ends
                // loading at that entry.
                item.name = obj.getString("name");

                // url and version are optional and default to "" and "1.0".
                item.url = obj.optString("url", "");
                item.version = obj.optString("version", "1.0");

                item.progress = 0;
                // Default state: not downloaded
                item.state = 1;

                // The database name uses the lowercased code, e.g. "ESV" gives "bible_esv", while
                // the preference key keeps the case, "ESVtotal"; a missing key yields 0.
                File dbfile = getDatabasePath("bible_" + item.code.toLowerCase());
                long totalSize = prefs.getLong(item.code+"total", 0);

                if (dbfile.exists()) {
                    // Downloaded
                    item.state = 4;
                }
                else {
                    //In-progress file
                    File tempDir = new File(getApplicationContext().getCacheDir(), "bibles_tmp");
                    if(!tempDir.exists()) { tempDir.mkdirs(); }
                    File downloadedFile = new File(tempDir, item.code+".tmp");
                    long size = downloadedFile.length();
                    // A missing .tmp file has length 0 and leaves the item at state 1, as does a
                    // file whose length equals the stored total. Any other existing file counts as
                    // paused, including one with no stored total.
                    if (downloadedFile.exists() && size != totalSize) {
                        // Paused
                        item.state = 3;
                        // Example: 250 of 1000 bytes gives round(25.0) = 25. With a stored total
                        // of 0 the progress stays 0 instead of dividing by zero.
                        item.progress = (totalSize > 0) ? (int) Math.round((size / (double)totalSize) * 100) : 0;
                    }
                }

                translations.add(item);

            }
        } catch (Exception e) {
            // Errors are only printed; the screen still opens with whatever list was built.
            e.printStackTrace();
        }
    }

    // Start a download with WorkManager
    public final void startDownload(BibleItem item){

        ConnectivityManager connmgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; a connection that is
        // still connecting counts as online.
        NetworkInfo ninfo = connmgr.getActiveNetworkInfo();

        if (ninfo == null || !ninfo.isConnectedOrConnecting()) {
            Toast.makeText(MainActivity.this, " No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> inputValues = new HashMap<>();
        inputValues.put("code", item.code);

        inputValues.put("url", item.url);
        inputValues.put("url", item.url);
        inputValues.put("version", item.version);
        inputValues.put("name", item.name);

        Data inputData = new Data.Builder().putAll(inputValues).build();

        // Linear backoff of 10 seconds, clamped to the allowed range
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        TimeUnit unit = TimeUnit.SECONDS;
        // 10 s becomes 10000 ms, which equals the minimum, so neither warning fires and clamping
        // leaves it unchanged. Any other value is kept between 10000 ms and 18000000 ms (5 hours).
        long backoffMillis = unit.toMillis(10L);
        String tag = "DownloadWorker";
        if (backoffMillis > 18000000L) {
            Log.w(tag, "Backoff delay duration exceeds maximum value");
        }
        if (backoffMillis < 10000L) {
            Log.w(tag, "Backoff delay duration less than minimum value");
        }
        if (backoffMillis < 10000L) {
            backoffMillis = 10000L;
        } else if (backoffMillis > 18000000L) {
            backoffMillis = 18000000L;
        }
        requestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, backoffMillis, TimeUnit.MILLISECONDS);
        requestBuilder.setInputData(inputData);
        OneTimeWorkRequest downloadRequest = requestBuilder.build();

        // Enqueue as unique work per translation
        WorkManager workManager = WorkManager.getInstance(this);
        String workName = "download_" + item.code;
        List requests = Collections.singletonList(downloadRequest);
        // With KEEP, if unfinished work already exists under "download_<code>", that work
        // continues and this new request is not enqueued.
        workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.KEEP, requests);

        //find and update button state
        for (int i = 0; i < translations.size(); i++) {
            BibleItem listed = translations.get(i);
            if (listed.code.equals(item.code)) {
                // Downloading
                listed.state = 2;
                listed.progress = 0; // Start progress at 0
                adapter.notifyItemChanged(i); //At same position modifies its status column
                break;
            }
        }

        // Observe the work's progress by its id
        WorkManager observedManager = WorkManager.getInstance(this);
        UUID workId = downloadRequest.getId();
        // The LiveData observation is bound to this activity's lifecycle and follows the id of the
        // request built above.
        observedManager.getWorkInfoByIdLiveData(workId).observe(this, new DownloadProgressObserver(this, item));
    }
}
