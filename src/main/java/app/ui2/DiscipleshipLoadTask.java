/*
 * Builds the Teachings list off the main thread and then installs it in the owning
 * TeachingsFragment. The background step parses the discipleship asset into a JSON array, which is
 * cached on the fragment. It turns each entry's fileName into a DiscipleshipPojo with its read
 * state from the database. On the main thread, the first completed load builds the adapter, layout
 * manager and fast scroller. Later loads only swap the adapter's items.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dalvitra.bibles.R;

import app.ui.BibleDatabaseHelper;
import app.ui.SearchableListAdapter;

import com.dalvitra.bibles.data.DiscipleshipPojo;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscipleshipLoadTask extends AsyncTask {
    public final TeachingsFragment fragment;
    public final Context appContext;
    public final boolean showProgress;

    public DiscipleshipLoadTask(TeachingsFragment teachingsFragment, Context context, boolean showProgress) {
        this.fragment = teachingsFragment;
        // Only the application context is held, and it is used for asset and database access in
        // the background.
        this.appContext = context.getApplicationContext();
        this.showProgress = showProgress;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The spinner is shown only for loads that ask for it and only while the fragment is
        // attached.
        if (this.showProgress && this.fragment.isAdded()) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        TeachingsFragment teachingsFragment = this.fragment;
        ArrayList items = new ArrayList();
        BibleDatabaseHelper bibleDatabaseHelper = new BibleDatabaseHelper(this.appContext);
        try {
            // The asset is parsed once and kept on the fragment
            if (this.fragment.cachedJson == null) {
                InputStream inputStream = null;
                try {
                    // If the asset cannot be opened, the stream stays null. The read loop's
                    // exception is caught, the buffer stays empty, and the JSON parse below throws
                    // JSONException, which returns the empty list.
                    inputStream = this.appContext.getResources().getAssets().open("discipleship.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    for (int read = inputStream.read(); read != -1; read = inputStream.read()) {
                        byteArrayOutputStream.write(read);
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.fragment.cachedJson = new JSONArray(byteArrayOutputStream.toString());
            }
            // Checking isCancelled() each pass stops the loop early after a cancel. AsyncTask then
            // calls onCancelled instead of onPostExecute, so the partial list is not shown.
            for (int i = 0; i < this.fragment.cachedJson.length() && !isCancelled(); i++) {
                String fileName = new JSONObject(String.valueOf(this.fragment.cachedJson.getJSONObject(i))).getString("fileName");
                // The read flag is looked up per entry, so each load reflects the current database
                // state even when the JSON is cached.
                items.add(new DiscipleshipPojo(fileName, bibleDatabaseHelper.isDiscipleshipRead(fileName), ""));
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            return items;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        List<DiscipleshipPojo> list = (List) result;
        TeachingsFragment teachingsFragment = this.fragment;
        // A detached fragment gets nothing, because its views and context may no longer be usable.
        if (teachingsFragment.isAdded()) {
            teachingsFragment.progressBar.setVisibility(View.GONE);
            // After the first load only the adapter's contents change. The recycler, adapter and
            // fast scroller built below are reused.
            if (teachingsFragment.loaded) {
                teachingsFragment.adapter.replaceItems(list);
                return;
            }
            if (teachingsFragment.items != null) {
                teachingsFragment.items.clear();
            }
            teachingsFragment.items = list;
            teachingsFragment.adapter = new SearchableListAdapter(teachingsFragment.requireContext(), teachingsFragment.items, teachingsFragment.titleView, 0);
            teachingsFragment.requireContext();
            teachingsFragment.recyclerView.setLayoutManager(new LinearLayoutManager(teachingsFragment.requireContext()));
            teachingsFragment.recyclerView.setAdapter(teachingsFragment.adapter);
            // Setting loaded routes every later result through replaceItems, so the fast scroller
            // is attached only once.
            if (!teachingsFragment.loaded) {
                teachingsFragment.loaded = true;
            }
            FastScrollerBuilder fastScroller = new FastScrollerBuilder(teachingsFragment.recyclerView);
            fastScroller.useMd2Style();
            Drawable drawable = ContextCompat.getDrawable(teachingsFragment.requireContext(), R.drawable.fastscroll_thumb);
            Objects.requireNonNull(drawable);
            fastScroller.setThumbDrawable(drawable);
            fastScroller.build();
        }
    }
}
