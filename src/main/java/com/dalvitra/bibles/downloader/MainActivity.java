package com.dalvitra.bibles.downloader;

import C0.m_2;

import I4.a_2;

import Q.G_2;
import Q.T_2;

import S5.b_2;

import V0.s_2;

import W0.o_2;
import W0.t_2;

import android.Manifest;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.C_2;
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

import e.g_2;

import e1.q_2;
import e1.r_2;

import h.h_2;

import h3.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends h_2 {
    public final ArrayList<BibleItem> translations = new ArrayList<>();

    public RecyclerView recyclerView;
    public BibleListAdapter adapter;
    public SharedPreferences prefs;

    public SwipeRefreshLayout swipeRefresh;
    public g_2 permissionLauncher;

    public TextView titleView;
    public ImageView backButton;
    public static final int NONE = 0;
    public boolean resumed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        q(toolbar);
        if (p() != null) {
            p().Q();
            p().P(false);
        }

        // Access toolbar views
        Toolbar customToolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.toolbar_title);

        // Set title dynamically
        titleView.setText("Bible Translations");

        // Back button click
        backButton.setOnClickListener(new NavClickListener(this, NONE));

        // Any exception in the edge-to-edge and insets setup is ignored, so the screen still loads
        // with default insets.
        try {
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                e_2.K(getWindow(), true);

                final View toolbarlayout = findViewById(R.id.root_view);

                WindowInsetsApplier insetsApplier = new WindowInsetsApplier(this);
                WeakHashMap viewState = T_2.a;
                G_2.u(toolbarlayout, insetsApplier);
            }
        } catch (Exception ig) { }

        // Initialize views
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        // prefs must be assigned before loadBibles runs, because loadBibles reads each
        // translation's stored total size from it.
        prefs = getSharedPreferences("downloadInfo", MODE_PRIVATE);

        // Load available Bible translations from JSON
        loadBibles();

        // Setup RecyclerView with adapter
        adapter = new BibleListAdapter(this, translations, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(adapter);

        // Setup swipe-to-refresh behavior
        swipeRefresh.setOnRefreshListener(new WindowInsetsApplier(this));

        //Back button functionality
        C_2 callback = new C_2(12, this, false);
        j().a(this, callback);

        /*
        Notification Permission Request
         */
        androidx.fragment.app.G_2 permissionCallback = new androidx.fragment.app.G_2(2);
        permissionLauncher = l(new a_2(20), permissionCallback);

        // The request is made only on API 33 and above, and only while the permission is not yet
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                android.content.pm.PackageManager.PERMISSION_GRANTED != G.h_2.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)) {
            permissionLauncher.F(Manifest.permission.POST_NOTIFICATIONS);

        }

        s_2 request = new C0.e_2(FileDownloadWorker.class).d();
        t_2.G(this).d(request);

        t_2.G(this).H().d(this, new BibleListObserver(0));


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

        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchView.setQueryHint("Search Translation");

        searchView.setOnSearchClickListener(new NavClickListener(this,1));

        // Setup listeners
        SearchCloseListener listener = new SearchCloseListener(this, 3);
        searchView.setOnCloseListener(listener);
        SearchQueryListener qry = new SearchQueryListener(this,8);
        searchView.setOnQueryTextListener(qry);

        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is set on every resume and is never reset here.
        resumed = true;
    }

    // Load available Bible translations from local JSON file
    public final void loadBibles() {
        // An exception anywhere stops the load. Items added before the failure stay in the list,
        // and the rest are missing.
        try {
            // Open bibles_default.json from private storage
            File file = new File(getFilesDir(), "bibleconfig/bibles_default.json");
            FileInputStream is = new FileInputStream(file);
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file falls back to "[]", which gives an empty list.
            Scanner scanner = new Scanner(is).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "[]";

            JSONArray jsonArray = new JSONArray(json);
            translations.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Default translations to exclude
                String code = obj.getString("code");
                // These codes never appear in the list, so startDownload cannot find them there to
                // update their row.
                if (code.equals("kjv") || code.equals("niv") ||
                        code.equals("zul") || code.equals("sho") ||
                        code.equals("hau") || code.equals("ceb")) {
                    continue;
                }

                BibleItem item = new BibleItem();
                item.code = obj.getString("code");
                item.name = obj.getString("name");

                item.url = obj.optString("url", "");
                item.version = obj.optString("version", "1.0");

                item.progress = 0;
                // Default state: not downloaded
                item.state = 1;

                // The database name uses the lower-cased code. The prefs key and the .tmp file
                // name use the code exactly as stored.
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
                    // A temp file whose size equals the stored total stays in state 1, not paused.
                    // A missing file has length 0, but the exists check keeps it out.
                    if (downloadedFile.exists() && size != totalSize) {
                        // Paused
                        item.state = 3;
                        // Example: 2,500,000 of 10,000,000 bytes gives 25. An unknown total (0)
                        // shows 0 and avoids dividing by zero.
                        item.progress = (totalSize > 0) ? (int) Math.round((size / (double)totalSize) * 100) : 0;
                    }
                }

                translations.add(item);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Start a download with WorkManager
    public final void startDownload(BibleItem item){

        ConnectivityManager connmgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ninfo = connmgr.getActiveNetworkInfo();

        // When offline, nothing is enqueued and the row keeps its current state.
        if (ninfo == null || !ninfo.isConnectedOrConnecting()) {
            Toast.makeText(MainActivity.this, " No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> inputData = new HashMap<>();
        inputData.put("code", item.code);

        inputData.put("url", item.url);
        inputData.put("url", item.url);
        inputData.put("version", item.version);
        inputData.put("name", item.name);

        V0.g_2 inputData0 = new V0.g_2(inputData);

        V0.g_2.c(inputData0);

        // Linear backoff of 10 seconds, clamped to the allowed range
        C0.e_2 requestBuilder = new C0.e_2(DownloadWorker.class);
        TimeUnit unit = TimeUnit.SECONDS;
        requestBuilder.a = true;
        q_2 workSpec = (q_2) requestBuilder.c;
        workSpec.l = 1;
        // 10 seconds is 10,000 ms, exactly the lower bound. Neither warning is logged and the
        // value is not clamped. The allowed range is 10,000 to 18,000,000 ms, which is 10 s to 5
        // h.
        long backoffMillis = unit.toMillis(10L);
        String tag = q_2.x;
        if (backoffMillis > 18000000L) {
            V0.q_2.d().g(tag, "Backoff delay duration exceeds maximum value");
        }
        if (backoffMillis < 10000L) {
            V0.q_2.d().g(tag, "Backoff delay duration less than minimum value");
        }
        if (backoffMillis < 10000L) {
            backoffMillis = 10000L;
        } else if (backoffMillis > 18000000L) {
            backoffMillis = 18000000L;
        }
        workSpec.m = backoffMillis;
        ((q_2) requestBuilder.c).e = inputData0;
        s_2 perReq = requestBuilder.d();

        // Enqueue as unique work per translation
        t_2 workManager = t_2.G(this);
        // The work name is keyed by translation code, so each translation has its own named
        // download.
        String workName = "download_" + item.code;
        List requests = Collections.singletonList(perReq);
        new o_2(workManager, workName, requests).w();

        //find and update button state
        for (int i = 0; i < translations.size(); i++) {
            BibleItem listed = translations.get(i);
            // Only the first row with a matching code is updated. An item not in the list gets no
            // row change.
            if (listed.code.equals(item.code)) {
                // Downloading
                listed.state = 2;
                listed.progress = 0; // Start progress at 0
                adapter.e(i); //At same position modifies its status column
                break;
            }
        }

        // Observe the work's progress by its id
        t_2 observedManager = t_2.G(this);
        UUID workId = perReq.a;
        e1.s_2 workSpecDao = observedManager.c.u();
        List<String> ids = Collections.singletonList(workId.toString());
        StringBuilder query = new StringBuilder();
        query.append("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (");
        // There is one id, so one placeholder is added to the IN clause.
        int count = ids.size();
        e_2.a(query, count);
        m_2 statement = m_2.c(count, query.append(")").toString());
        // SQLite parameter indexes start at 1.
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                statement.o(index);
            } else {
                statement.e(index, id);
            }
            index++;
        }
        b_2.g(workSpecDao.a.e.a(new String[]{"WorkTag", "WorkProgress", "workspec"}, new r_2(workSpecDao, statement, 0)), new P4.f(20),
                observedManager.d).d(this, new DownloadProgressObserver(this, item));
    }
}
