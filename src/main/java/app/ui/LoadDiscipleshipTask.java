/*
 * Loads the discipleship entries for DiscipleshipList off the main thread and then shows them.
 * doInBackground reads a JSON array from an asset and turns each element's fileName into a
 * DiscipleshipPojo, carrying the read flag the database helper reports for that name.
 * onPostExecute runs on the UI thread and hides the progress view. It then either swaps the new
 * items into the existing adapter or, on the first run, builds the adapter, layout manager and
 * fast scroller. The activity's adapterReady flag decides which of those two paths runs.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvitra.bibles.DiscipleshipList;
import com.dalvitra.bibles.R;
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

public final class LoadDiscipleshipTask extends AsyncTask<String, String, List<DiscipleshipPojo>> {

    public final DiscipleshipList list;
    /**
     * When false, onPreExecute leaves the progress view as it was; onPostExecute hides it either
     * way.
     */
    public final boolean showProgress;

    public LoadDiscipleshipTask(DiscipleshipList list, boolean showProgress) {

        this.list = list;
        this.showProgress = showProgress;
    }


    @Override
    public List<DiscipleshipPojo> doInBackground(String... strings) {
        BibleDatabaseHelper helper = new BibleDatabaseHelper(list);
        InputStream json_istream = null;

        List<DiscipleshipPojo> pojoList = new ArrayList<>();

        final String jsonFile = "discipleship.json";
        try {
            // If the asset cannot be opened the stream stays null and the first read below throws,
            // which is caught. The buffer then stays empty, and parsing the empty text throws
            // JSONException, so the task returns an empty list.
            json_istream = list.getResources().getAssets().open(jsonFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ctr = 0;
        try {
            // Copies the asset one byte at a time until read returns -1; the buffer is later
            // decoded with the platform default charset.
            ctr = json_istream.read();
            while (ctr != -1) {
                byteArrayOutputStream.write(ctr);
                ctr = json_istream.read();
            }
            json_istream.close();
        } catch (Exception e) {
            e.printStackTrace(); }

        JSONArray jsonArray = null;

        String s=null;
        try {
            s = byteArrayOutputStream.toString();
            jsonArray = new JSONArray(s);
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject nestedObject = null;

                nestedObject = jsonArray.getJSONObject(i);
                JSONObject jsonObject2 = new JSONObject(String.valueOf(nestedObject));
                // An element without fileName throws JSONException, which ends the loop; the
                // entries built before it are still returned.
                String fileName = jsonObject2.getString("fileName");
                boolean is_read = helper.isDiscipleshipRead(fileName);
                pojoList.add(new DiscipleshipPojo(fileName,is_read,""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pojoList;
    }

    @Override
    public void onPostExecute(List<DiscipleshipPojo> discipleshipPojos) {

        list.progressView.setVisibility(View.GONE);

        if(list.adapterReady)
        {
            list.adapter.replaceItems(discipleshipPojos);
            list.adapter.notifyDataSetChanged();
        }
        else
        {
            if(list.discipleshipItems !=null)
                list.discipleshipItems.clear();

            // On the first load the returned list becomes the activity's discipleshipItems and is
            // handed to the new adapter.
            list.discipleshipItems = discipleshipPojos;

            list.adapter = new SearchableListAdapter(list,list.discipleshipItems,list.emptyView,0);

            list.recyclerView.setLayoutManager(new LinearLayoutManager(list,LinearLayoutManager.VERTICAL,false));

            list.recyclerView.setAdapter(list.adapter);

            if(!list.adapterReady)
                list.adapterReady =true;

            // The fast scroller is built only on this first-load branch, so later loads through
            // the adapterReady path do not attach another one.
            FastScrollerBuilder fastScroller = new FastScrollerBuilder(list.recyclerView);
            fastScroller.useMd2Style();
            fastScroller.setThumbDrawable(Objects.requireNonNull(ContextCompat.getDrawable(list,R.drawable.fastscroll_thumb)));
            fastScroller.build();

            list.adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if(showProgress)
            list.progressView.setVisibility(View.VISIBLE);


    }

}
