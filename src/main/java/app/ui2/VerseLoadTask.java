/*
 * Loads one chapter's verses on a background thread and installs them in BibleFragment.
 * doInBackground reads book, chapter, main version and a parallel flag from its string arguments
 * and queries BibleRepository, twice when the flag is true; onPostExecute hides the loading bar,
 * replaces the fragment's verse lists with the results and rebuilds the list.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import app.data.BibleRepository;
import app.ui.VerseListHolder;

import java.util.ArrayList;
import java.util.List;

public final class VerseLoadTask extends AsyncTask<String, Void, List<VerseListHolder>> {
    public final Context appContext;

    public final BibleFragment fragment;

    public VerseLoadTask(BibleFragment fragment, Context context) {
        this.fragment = fragment;
        // Only the application context is kept for the background work.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final List<VerseListHolder> doInBackground(String [] args){

        ArrayList<VerseListHolder> results = new ArrayList<VerseListHolder>();

        // args needs at least four entries, in this order.
        String book = args[0];
        String chapter = args[1];

        String mainVersion = args[2];
        String isParallel = args[3];

        // Only the text true, in any letter case, turns on the second query.
        boolean isParallelVersion = Boolean.parseBoolean(isParallel);
        BibleRepository repo = new BibleRepository(appContext, 3);

        if(isParallelVersion==true){
            results.add(new VerseListHolder(repo.getVerses(book, chapter, mainVersion)));

            SharedPreferences parallelPrefs =  appContext.getSharedPreferences("bookVersion2",
                    Activity.MODE_PRIVATE);

            // The parallel version comes from the bookVersion2 preferences, niv when unset.
            String parallelVersion = parallelPrefs.getString("version", "niv");
            results.add(new VerseListHolder(repo.getVerses(book, chapter, parallelVersion)));
        }else{
            results.add(new VerseListHolder(repo.getVerses(book, chapter, mainVersion)));
        }
        // The list has two entries in parallel mode, main version first, otherwise one.
        return results;

    }

    @Override
    public final void onPostExecute(List<VerseListHolder> result){

        this.fragment.loadingBar.setVisibility(View.GONE);

        try {
            // Branches on the fragment's flag at delivery time, so it needs a two-entry result
            // whenever parallel is on.
            if(this.fragment.parallelEnabled==true){

                if(this.fragment.verses!=null){
                    this.fragment.verses.clear();
                }

                if(this.fragment.parallelVerses!=null){
                    this.fragment.parallelVerses.clear();
                }

                this.fragment.verses = result.get(0).items;
                this.fragment.parallelVerses = result.get(1).items;

                // Runs only after both lists are set.
                BibleFragment.balanceParallelLists(this.fragment);
            }else{
                if(this.fragment.verses!=null){
                    this.fragment.verses.clear();
                }
                this.fragment.verses = result.get(0).items;
            }

            BibleFragment.initVerseList(this.fragment);
        } catch (Exception e) {
            // Errors while updating the verse lists are ignored
        }
    }
}
