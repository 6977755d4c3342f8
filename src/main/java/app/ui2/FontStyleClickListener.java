/*
 * Applies the font picked in the reader's font bottom sheet: kind is the tapped row, SHEET_ORDER
 * turns it into a switch case, and that case saves a name under the fontStyle preference. Each
 * case then hides the end-of-chapter block of BibleFragment, reloads the chapter and closes the
 * sheet, so the cases differ only in the stored name.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

public final class FontStyleClickListener implements View.OnClickListener {
    /**
     * Row number in the sheet, 0 to 9; any other value makes the SHEET_ORDER lookup throw before
     * anything is saved.
     */
    public final int kind;
    public final BibleFragment fragment;
    public final SharedPreferences prefs;

    /**
     * The bottom sheet numbers its rows default, ariel, courier, gfzemen, helvetica, timesNewRoman,
     * verdana, sans_serif, serif, monospace (0 to 9); this gives the case below for each row.
     */
    private static final int[] SHEET_ORDER = {3, 4, 5, 6, 7, 8, 9, 1, 2, 0};

    /**
     * kind must follow the row order documented on SHEET_ORDER; reordering the sheet means editing
     * that table, not the cases.
     */
    public FontStyleClickListener(BibleFragment bibleFragment, SharedPreferences sharedPreferences, int kind) {
        this.kind = kind;
        this.fragment = bibleFragment;
        this.prefs = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        // Traced: row 0 (default) gives SHEET_ORDER[0] = 3, so case 3 stores "default"; row 6
        // (verdana) gives 9, which has no case and lands in default.
        switch (SHEET_ORDER[this.kind]) {
            case 0:
                // Reached only from row 9, monospace.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "monospace");
                BibleFragment bibleFragment = this.fragment;
                // The end-of-chapter block is hidden before the chapter reloads, and the sheet is
                // dismissed last.
                bibleFragment.endOfChapterLayout.setVisibility(View.GONE);
                // The preference is written before this reload, so a reload that reads fontStyle
                // picks up the new choice.
                bibleFragment.loadChapter();
                bibleFragment.bottomSheet.dismiss();
                return;
            case 1:
                // Reached only from row 7.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "sans_serif");
                BibleFragment bibleFragment2 = this.fragment;
                bibleFragment2.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment2.loadChapter();
                bibleFragment2.bottomSheet.dismiss();
                return;
            case 2:
                // Reached only from row 8.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "serif");
                BibleFragment bibleFragment3 = this.fragment;
                bibleFragment3.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment3.loadChapter();
                bibleFragment3.bottomSheet.dismiss();
                return;
            case 3:
                // Reached from row 0, so the sheet's default row stores the name default.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "default");
                BibleFragment bibleFragment4 = this.fragment;
                bibleFragment4.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment4.loadChapter();
                bibleFragment4.bottomSheet.dismiss();
                return;
            case 4:
                // Rows 1 to 6 map to cases 4 to 9 in order; this is row 1.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "ariel");
                BibleFragment bibleFragment5 = this.fragment;
                bibleFragment5.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment5.loadChapter();
                bibleFragment5.bottomSheet.dismiss();
                return;
            case 5:
                app.ui.Helpers.putString(this.prefs, "fontStyle", "courier");
                BibleFragment bibleFragment6 = this.fragment;
                bibleFragment6.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment6.loadChapter();
                bibleFragment6.bottomSheet.dismiss();
                return;
            case 6:
                app.ui.Helpers.putString(this.prefs, "fontStyle", "gfzemen");
                BibleFragment bibleFragment7 = this.fragment;
                bibleFragment7.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment7.loadChapter();
                bibleFragment7.bottomSheet.dismiss();
                return;
            case 7:
                app.ui.Helpers.putString(this.prefs, "fontStyle", "helvetica");
                BibleFragment bibleFragment8 = this.fragment;
                bibleFragment8.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment8.loadChapter();
                bibleFragment8.bottomSheet.dismiss();
                return;
            case 8:
                app.ui.Helpers.putString(this.prefs, "fontStyle", "timesNewRoman");
                BibleFragment bibleFragment9 = this.fragment;
                bibleFragment9.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment9.loadChapter();
                bibleFragment9.bottomSheet.dismiss();
                return;
            default:
                // Only row 6 gets here, since SHEET_ORDER holds 9 once and no case handles it.
                app.ui.Helpers.putString(this.prefs, "fontStyle", "verdana");
                BibleFragment bibleFragment10 = this.fragment;
                bibleFragment10.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment10.loadChapter();
                bibleFragment10.bottomSheet.dismiss();
                return;
        }
    }
}
