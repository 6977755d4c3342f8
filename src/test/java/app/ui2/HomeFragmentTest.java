/*
 * Robolectric tests drive the home page of MainActivity. startHome builds the splash and main
 * activities and fetches the first pager fragment. click lays out a RecyclerView so a holder
 * exists at a position, then clicks it. search opens the word-search dialog, starts a search and
 * polls the status line until it ends. The tests check the verse-of-the-day card against the raw
 * vod JSON, the six menu tiles and what each opens, the empty-input toast and suggestions, result
 * counts and actions, scope limits and cancelling a running search. Almost every click is followed
 * by idling the main looper so that posted work runs before an assertion.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by startHome, which each test calls before touching them.
     */
    MainActivity main;
    HomeFragment home;

    void startHome() {
        // The splash activity is set up before MainActivity is built, the same order every test in
        // these files keeps.
        Robolectric.buildActivity(SplashActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the pager attach its fragments; before this, findFragmentByTag can return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager2 fragment adapter tags its fragments "f" plus the item id, so "f0" is page 0
        // here and "f1" is page 1 in the verse test.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /**
     * A RecyclerView creates view holders only once it is measured and laid out; a 1000 by 4000
     * box gives holders for the first rows, so findViewHolderForAdapterPosition does not return
     * null, and the final idle runs what the click posted.
     */
    static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches through the Home dialog and waits for SearchTask to end. */
    Dialog search(String word, int scope) throws Exception {
        // Opens the search dialog from the home entry; the latest dialog is then the input dialog.
        home.rootView.findViewById(R.id.home_search_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.word_search_input)).setText(word);
        ((android.widget.Spinner) dialog.findViewById(R.id.word_search_scope)).setSelection(scope);
        // Idling after setSelection delivers the spinner's selection before the button is pressed,
        // so the chosen scope applies to this search.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.word_search_button).performClick();
        // The search finishes asynchronously, so this sleeps and idles up to 200 times at 50 ms,
        // about 10 seconds, until the status starts with Complete or No matches; it does not fail
        // on timeout and leaves that to the caller's assertions.
        for (int i = 0; i < 200 && !home.statusView.getText().toString().startsWith("Complete")
                && !home.statusView.getText().toString().startsWith("No matches"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the button press the latest dialog is the progress dialog, which is why callers
        // read home_version and btn_topics from it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void todayCardAndMenuGrid() throws Exception {
        startHome();
        // The \A delimiter makes Scanner return the whole raw resource as one token.
        JSONArray vod = new JSONArray(new Scanner(main.getResources().openRawResource(R.raw.vod)).useDelimiter("\\A").next());
        // DAY_OF_YEAR starts at 1, so 1 January gives index 0; the modulo wraps when the year has
        // more days than entries, e.g. with 365 entries, 31 December of a leap year gives day 365
        // and index 0.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        assertEquals(vod.getJSONObject(day % vod.length()).getString("verse"), home.todayReference.getText().toString());

        RecyclerView grid = home.rootView.findViewById(R.id.home_menu_grid);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Tile 0 does not start an activity: it switches the pager to page 1, while tiles 1 to 4
        // start the classes in opened, in that order.
        click(grid, 0);
        assertEquals(1, main.viewPager.getCurrentItem());
        Class<?>[] opened = {com.dalvitra.bibles.myquiz.MainActivity.class, ShortTopicalBible.class,
                com.dalvitra.bibles.calmevik.MainActivity.class, BibleNames.class};
        for (int i = 1; i <= 4; i++) {
            click(grid, i);
            assertEquals(opened[i - 1].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Tile 5 opens the search dialog, recognised only by its input field.
        click(grid, 5);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.word_search_input) != null);
    }

    @Test
    public void verseSearchShowsResultsAndOpensTheVerse() throws Exception {
        startHome();
        // kjv is stored as the version before searching, so the counts and the KJV label come from
        // that database.
        main.getSharedPreferences("bookVersion", 0).edit().putString("version", "kjv").commit();
        home.rootView.findViewById(R.id.home_search_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing search with nothing typed only shows a toast.
        dialog.findViewById(R.id.word_search_button).performClick();
        assertEquals("Search input is empty", ShadowToast.getTextOfLatestToast());
        // A suggested word fills the input and the list closes again; the button shows on the white dialog.
        android.widget.ImageView suggest = dialog.findViewById(R.id.word_search_suggest);
        assertTrue(((android.graphics.drawable.GradientDrawable) suggest.getDrawable()).getColor().getDefaultColor() != android.graphics.Color.WHITE);
        RecyclerView suggestions = dialog.findViewById(R.id.word_search_suggestions);
        dialog.findViewById(R.id.word_search_suggest).performClick();
        // The suggestions list is laid out by click before item 2 is tapped; that item fills the
        // input with hope and hides the list.
        click(suggestions, 2);
        assertEquals("hope", ((TextView) dialog.findViewById(R.id.word_search_input)).getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());

        // With scope index 0, faith gives two hits and the progress dialog shows the KJV version
        // label.
        Dialog progress = search("faith", 0);
        assertEquals("KJV", ((TextView) progress.findViewById(R.id.home_version)).getText().toString());
        assertEquals("Found: 2", home.foundView.getText().toString());
        assertEquals("100%", home.percentView.getText().toString());
        // btn_topics on the progress dialog brings up the results list on the home view, whose
        // title carries the count and the word.
        progress.findViewById(R.id.btn_topics).performClick();
        assertEquals("2 Search results for faith", ((TextView) home.rootView.findViewById(R.id.search_results_title)).getText().toString());

        RecyclerView results = home.rootView.findViewById(R.id.search_results_recycler);
        assertEquals(2, results.getAdapter().getItemCount());
        // Copying the results puts them on the clipboard with the first result, 1 Corinthians
        // 13:2, at the start.
        home.rootView.findViewById(R.id.search_copy).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("1 Corinthians 13:2"));
        // Laid out by hand here because click would click the whole item, while these steps click
        // child views inside row 1.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 4000);
        results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // Tapping the verse text switches to pager page 1, loads chapter 13 in BibleFragment and
        // publishes verse 13 through ReadingTargetStore.
        results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.verse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        BibleFragment bible = (BibleFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals("1 Corinthians 13 ▼", bible.chapterTitle.getText().toString());
        assertEquals(13, store.ReadingTargetStore.getInstance().liveData.getValue().verse);
    }

    @Test
    public void scopeLimitsTheSearchAndStopCancels() throws Exception {
        startHome();
        main.getSharedPreferences("bookVersion", 0).edit().putString("version", "kjv").commit();
        // Scope index 1 finds nothing for faith, while index 2 gives the same two hits as index 0.
        search("faith", 1);
        assertEquals("No matches found for faith", home.statusView.getText().toString());
        search("faith", 2);
        assertEquals("Found: 2", home.foundView.getText().toString());

        // A common word keeps the search busy long enough for btn_read on the progress dialog to
        // stop it.
        home.rootView.findViewById(R.id.home_search_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.word_search_input)).setText("the");
        dialog.findViewById(R.id.word_search_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_read).performClick();
        // Cancellation arrives asynchronously, so messageView is polled up to 100 times at 50 ms
        // before asserting.
        for (int i = 0; i < 100 && !"Search cancelled".equals(home.messageView.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Search cancelled", home.messageView.getText().toString());
        assertEquals("stopped search", ShadowToast.getTextOfLatestToast());
    }
}
