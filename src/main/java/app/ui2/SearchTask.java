/*
 * Runs a verse search against one translation's database while a non-cancelable progress dialog
 * reports the book, match count and percentage. onPreExecute clears the shared stop flag, gives
 * the fragment a fresh result list and builds the dialog and its four button listeners.
 * doInBackground walks the cursor, turning each row into a VerseRef and publishing progress until
 * the rows run out or the flag is raised. onPostExecute or onCancelled then updates the dialog.
 * The fragment's fields carry the views and results between these callbacks and
 * SearchDialogClickListener.
 */
package app.ui2;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dalvitra.bibles.R;

import app.data.BibleRepository;
import app.ui.BibleTextDatabaseHelper;
import app.ui.VerseRef;

import java.util.ArrayList;
import java.util.List;

public final class SearchTask extends AsyncTask {
    /**
     * This is exposed so the dialog's stop button can cancel this task through the listener.
     */
    public final SearchTask self = this;

    public final HomeFragment fragment;
    public final String query;
    public final String translation;

    public SearchTask(HomeFragment homeFragment, String query, String translation) {
        this.fragment = homeFragment;
        this.query = query;
        this.translation = translation;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // execute must be given at least three String values; index 1 is the version code and
        // index 2 the search scope. The copy turns the Object[] that AsyncTask passes into a
        // String[].
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String searchQuery = args[0];
        String version = args[1];
        String scope = args[2];
        BibleTextDatabaseHelper helper;
        HomeFragment homeFragment = this.fragment;
        BibleRepository bibleRepository = new BibleRepository(homeFragment.requireContext(), 3);
        ArrayList results = new ArrayList();
        String prefix = "bible_";
        // Each listed code opens the database "bible_" plus that code, so "kjv" opens "bible_kjv".
        // Any other code opens the database for the translation field given to the constructor,
        // not the argument.
        switch (version) {
            case "amp":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "amp");
                break;
            case "csb":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "csb");
                break;
            case "esv":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "esv");
                break;
            case "kjv":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "kjv");
                break;
            case "msg":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "msg");
                break;
            case "niv":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "niv");
                break;
            case "nlt":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "nlt");
                break;
            case "nkjv":
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + "nkjv");
                break;
            default:
                helper = new BibleTextDatabaseHelper(homeFragment.requireContext(), prefix + translation);
                break;
        }
        BibleTextDatabaseHelper database = helper;
        Cursor cursor;
        try {
            cursor = database.searchVerses(scope, this.query);
            int count = cursor.getCount();
            int rowIndex = 0;
            int matchCount = 0;
            int progress = 0;
            String currentBook = "";
            // An empty cursor skips the loop and yields an empty list, which onPostExecute reports
            // as no matches.
            if (cursor.moveToFirst()) {
                // The shared flag is raised when the user stops the search
                while (!BibleRepository.initialized) {
                    // rowIndex counts every row, including the skipped verse "0" rows, so the
                    // percentage tracks position in the cursor rather than matches.
                    rowIndex++;
                    String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                    if (!verse.equals("0")) {
                        String content = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                        String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                        String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                        String bookName = bibleRepository.getBookName(book.trim());
                        // Any HTML markup in the stored content is reduced to plain text before it
                        // is kept.
                        String verseText = Html.fromHtml("&#160&#160" + content).toString();
                        VerseRef verseRef = new VerseRef();
                        verseRef.bookName = bookName;
                        verseRef.chapter = chapter;
                        verseRef.verseNumber = verse;
                        verseRef.bookVersion = verseText.trim();
                        results.add(verseRef);
                        matchCount++;
                        // The percentage is position over total rows, truncated. For example, row
                        // 50 of 200 gives 25.
                        int percent = (int) ((((float) rowIndex) / ((float) count)) * 100.0f);
                        if (progress != percent) {
                            progress = percent;
                        }
                        if (!currentBook.equals(bookName)) {
                            currentBook = bookName;
                        }
                        // The array order (upper-cased book, match count, percent) is the order
                        // onProgressUpdate reads.
                        publishProgress(new String[]{currentBook.toUpperCase(), String.valueOf(matchCount), String.valueOf(progress)});
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
            database.close();
            // If any step throws, the matches gathered so far are still returned from the catch
            // below.
            return results;
        } catch (Exception exception) {
            exception.printStackTrace();
            return results;
        }
    }

    @Override
    public final void onPreExecute() {
        HomeFragment homeFragment = this.fragment;
        try {
            // The flag is cleared first, so a stop from an earlier search does not end this one at
            // once.
            BibleRepository.initialized = false;
            homeFragment.verses = new ArrayList();
            homeFragment.dialogBuilder = new MaterialAlertDialogBuilder(homeFragment.requireContext(), R.style.SearchDialogTheme);
            homeFragment.contentRoot = (ViewGroup) homeFragment.rootView.findViewById(android.R.id.content);
            homeFragment.loadingView = LayoutInflater.from(homeFragment.requireContext()).inflate(R.layout.dialog_search, homeFragment.contentRoot, false);
            TextView versionView = (TextView) homeFragment.loadingView.findViewById(R.id.home_version);
            homeFragment.percentView = (TextView) homeFragment.loadingView.findViewById(R.id.home_book_title);
            homeFragment.statusView = (TextView) homeFragment.loadingView.findViewById(R.id.home_chapter);
            homeFragment.foundView = (TextView) homeFragment.loadingView.findViewById(R.id.home_verse_ref);
            homeFragment.messageView = (TextView) homeFragment.loadingView.findViewById(R.id.home_verse_text);
            homeFragment.stopButton = (Button) homeFragment.loadingView.findViewById(R.id.btn_read);
            homeFragment.closeButton = (Button) homeFragment.loadingView.findViewById(R.id.btn_quiz);
            homeFragment.showResultsButton = (Button) homeFragment.loadingView.findViewById(R.id.btn_topics);
            homeFragment.changeVersionButton = (Button) homeFragment.loadingView.findViewById(R.id.btn_plans);
            versionView.setText(this.translation.toUpperCase());
            MaterialAlertDialogBuilder alertDialogBuilder = homeFragment.dialogBuilder;
            // Neither the builder nor the dialog can be cancelled, so the dialog can only be left
            // through its buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(homeFragment.loadingView);
            homeFragment.dialog = alertDialogBuilder.create();
            // The close, change version, show results and stop buttons get modes 0 to 3 in that
            // order, matching the cases in SearchDialogClickListener.
            homeFragment.closeButton.setOnClickListener(new SearchDialogClickListener(this, 0));
            homeFragment.changeVersionButton.setOnClickListener(new SearchDialogClickListener(this, 1));
            homeFragment.showResultsButton.setOnClickListener(new SearchDialogClickListener(this, 2));
            homeFragment.stopButton.setOnClickListener(new SearchDialogClickListener(this, 3));
            homeFragment.dialog.setCancelable(false);
            homeFragment.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // The values arrive in the order doInBackground publishes: book, match count, percent.
        String[] progress = (String[]) values;
        this.fragment.messageView.setText("Searching for " + this.query + " in " + progress[0]);
        this.fragment.foundView.setText("Found: " + progress[1]);
        this.fragment.percentView.setText(progress[2] + "%");
    }

    @Override
    public final void onPostExecute(Object result) {
        List<VerseRef> results = (List) result;
        HomeFragment homeFragment = this.fragment;
        List<VerseRef> previous = homeFragment.verses;
        // The list created in onPreExecute is cleared and replaced with the search result. If
        // verses is null, nothing is stored and the block below is skipped.
        if (previous != null) {
            previous.clear();
            homeFragment.verses = results;
        }
        if (homeFragment.verses != null) {
            int size = homeFragment.verses.size();
            String query = this.query;
            // With no matches, the stop button is hidden and the change version and close buttons
            // stay. With matches, the show results button appears.
            if (size == 0) {
                homeFragment.messageView.setText("Search complete");
                homeFragment.statusView.setText("No matches found for " + query);
                homeFragment.percentView.setText("");
                homeFragment.stopButton.setVisibility(View.GONE);
                homeFragment.changeVersionButton.setVisibility(View.VISIBLE);
                homeFragment.closeButton.setVisibility(View.VISIBLE);
                return;
            }
            // resultCount feeds the results title built when the show results button is pressed.
            homeFragment.resultCount = homeFragment.verses.size();
            homeFragment.messageView.setText("Search for " + query + " complete");
            homeFragment.statusView.setText("Complete");
            homeFragment.stopButton.setVisibility(View.GONE);
            homeFragment.showResultsButton.setVisibility(View.VISIBLE);
            homeFragment.closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after the stop button cancels. The partial
     * results are not stored and the show results button stays hidden.
     */
    @Override
    public final void onCancelled(Object result) {
        List results = (List) result;
        HomeFragment homeFragment = this.fragment;
        homeFragment.messageView.setText("Search cancelled");
        homeFragment.statusView.setText("Cancelled");
        homeFragment.percentView.setText("");
        homeFragment.changeVersionButton.setVisibility(View.VISIBLE);
        homeFragment.stopButton.setVisibility(View.GONE);
        homeFragment.closeButton.setVisibility(View.VISIBLE);
        Toast.makeText(homeFragment.requireContext(), "stopped search", Toast.LENGTH_SHORT).show();
    }
}
