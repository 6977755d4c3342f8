package app.ui2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.tasks.ScrollRunnable;
import app.ui.BibleDatabaseHelper;
import app.ui.BibleDatabaseHelper2;
import app.ui.ValueHolder;

import com.dalvitra.bibles.calmevik.BibleReading;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;

/**
 * One observer type serves several LiveData sources. The kind value decides which class target is
 * cast to, so a mismatched kind and target pair throws ClassCastException in onChanged.
 */
public final class RepositoryObserver implements Observer {
  public final int kind;

  public final Object target;

  public RepositoryObserver(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onChanged(Object value) {
    int kind = this.kind;
    Object target = this.target;
    // Kind 0 rebuilds the number grid of a VerseSelectFragment, kind 1 moves a BibleReading to
    // the update, and any other kind refreshes a PlanDetailActivity and ignores the value.
    switch (kind) {
      case 0:
        VerseSelectFragment fragment = (VerseSelectFragment) target;
        VerseUpdate update = (VerseUpdate) value;
        // A null update leaves the grid and the helper untouched.
        if (update == null) return;
        String book = update.bookName;
        int chapter = update.chapter;
        // A new helper is created on every update, always opened on "bible_kjv" and closed once
        // the verses are counted.
        fragment.dbHelper = new BibleDatabaseHelper2(fragment.requireContext(), "bible_kjv");
        fragment.requireContext();
        String abbr;
        // The trimmed name is mapped to its canonical position, from Genesis = "1" to Revelation =
        // "66", which is the value the query compares with the book column. Matching is exact and
        // case-sensitive after the trim.
        switch (book.trim()) {
          case "Genesis":
            abbr = "1";
            break;
          case "Exodus":
            abbr = "2";
            break;
          case "Leviticus":
            abbr = "3";
            break;
          case "Numbers":
            abbr = "4";
            break;
          case "Deuteronomy":
            abbr = "5";
            break;
          case "Joshua":
            abbr = "6";
            break;
          case "Judges":
            abbr = "7";
            break;
          case "Ruth":
            abbr = "8";
            break;
          case "1 Samuel":
            abbr = "9";
            break;
          case "2 Samuel":
            abbr = "10";
            break;
          case "1 Kings":
            abbr = "11";
            break;
          case "2 Kings":
            abbr = "12";
            break;
          case "1 Chronicles":
            abbr = "13";
            break;
          case "2 Chronicles":
            abbr = "14";
            break;
          case "Ezra":
            abbr = "15";
            break;
          case "Nehemiah":
            abbr = "16";
            break;
          case "Esther":
            abbr = "17";
            break;
          case "Job":
            abbr = "18";
            break;
          case "Psalms":
            abbr = "19";
            break;
          case "Proverbs":
            abbr = "20";
            break;
          case "Ecclesiastes":
            abbr = "21";
            break;
          case "Song of Solomon":
            abbr = "22";
            break;
          case "Isaiah":
            abbr = "23";
            break;
          case "Jeremiah":
            abbr = "24";
            break;
          case "Lamentations":
            abbr = "25";
            break;
          case "Ezekiel":
            abbr = "26";
            break;
          case "Daniel":
            abbr = "27";
            break;
          case "Hosea":
            abbr = "28";
            break;
          case "Joel":
            abbr = "29";
            break;
          case "Amos":
            abbr = "30";
            break;
          case "Obadiah":
            abbr = "31";
            break;
          case "Jonah":
            abbr = "32";
            break;
          case "Micah":
            abbr = "33";
            break;
          case "Nahum":
            abbr = "34";
            break;
          case "Habakkuk":
            abbr = "35";
            break;
          case "Zephaniah":
            abbr = "36";
            break;
          case "Haggai":
            abbr = "37";
            break;
          case "Zechariah":
            abbr = "38";
            break;
          case "Malachi":
            abbr = "39";
            break;
          case "Matthew":
            abbr = "40";
            break;
          case "Mark":
            abbr = "41";
            break;
          case "Luke":
            abbr = "42";
            break;
          case "John":
            abbr = "43";
            break;
          case "Acts":
            abbr = "44";
            break;
          case "Romans":
            abbr = "45";
            break;
          case "1 Corinthians":
            abbr = "46";
            break;
          case "2 Corinthians":
            abbr = "47";
            break;
          case "Galatians":
            abbr = "48";
            break;
          case "Ephesians":
            abbr = "49";
            break;
          case "Philippians":
            abbr = "50";
            break;
          case "Colossians":
            abbr = "51";
            break;
          case "1 Thessalonians":
            abbr = "52";
            break;
          case "2 Thessalonians":
            abbr = "53";
            break;
          case "1 Timothy":
            abbr = "54";
            break;
          case "2 Timothy":
            abbr = "55";
            break;
          case "Titus":
            abbr = "56";
            break;
          case "Philemon":
            abbr = "57";
            break;
          case "Hebrews":
            abbr = "58";
            break;
          case "James":
            abbr = "59";
            break;
          case "1 Peter":
            abbr = "60";
            break;
          case "2 Peter":
            abbr = "61";
            break;
          case "1 John":
            abbr = "62";
            break;
          case "2 John":
            abbr = "63";
            break;
          case "3 John":
            abbr = "64";
            break;
          case "Jude":
            abbr = "65";
            break;
          case "Revelation":
            abbr = "66";
            break;
          // Any other name yields "0". If no rows match it, the count stays 0 and the fallback
          // below gives a single cell.
          default:
            abbr = "0";
        }

        int verseCount = 0;
        SQLiteDatabase db = fragment.dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
          // Both values are compared as quoted strings.
          cursor = db.rawQuery("SELECT content,verse,colorcode,notes,isBookMarked FROM bible where book ='" + abbr + "' and chapter = '" + chapter + "'", null);

          if (cursor.moveToFirst()) {
            do {
              String verseStr = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
              // Rows whose verse is "0" are not counted. For example, rows for verses "0" to "30"
              // give a count of 30.
              if (!verseStr.equals("0")) {
                verseCount++;
              }
            } while (cursor.moveToNext());
          }
        } catch (Exception e) {
          // A failed query or missing column is only logged. The count gathered so far is kept,
          // and the cursor is still closed below.
          e.printStackTrace();
        } finally {
          // Always ensure the cursor is closed
          if (cursor != null) {
            cursor.close();
          }
          fragment.dbHelper.close();
        }
        fragment.verseCount = verseCount;

        // The grid is never empty. A missing chapter or a failed query still produces one cell,
        // "1".
        if (fragment.verseCount <= 0) {
          fragment.verseCount = 1;

        }
        // The list is rebuilt from scratch each time with labels 1..verseCount, so a count of 3
        // gives "1", "2", "3".
        fragment.verseNumbers = new ArrayList<>();
        for (int i = 1; i <= fragment.verseCount; i++) {
          fragment.verseNumbers.add(new ValueHolder(String.valueOf(i)));
        }


        // Show the numbers in the grid
        BibleListAdapter adapter = new BibleListAdapter(fragment, fragment.requireContext(), fragment.verseNumbers, 1);
        fragment.verseGrid.setAdapter(adapter);

        return;
      case 1:
        BibleReading reading = (BibleReading) target;
        VerseUpdate verseUpdate = (VerseUpdate) value;
        Log.d("BibleFragment", "Repository update received: "
          + (verseUpdate != null ? verseUpdate.bookName + " " + verseUpdate.chapter + ":" + verseUpdate.verse : "null"));

        if (verseUpdate != null) {
          // The verse is kept because it is needed after loadVerses, for the saved position and
          // the delayed scroll.
          int verseNum = verseUpdate.verse; // Save verse temporarily

          // Update state
          reading.bookName = verseUpdate.bookName;
          reading.chapterNumber = verseUpdate.chapter;

          // Save to preferences
          SharedPreferences.Editor editor = reading.readingPrefs.edit();
          editor.putString("bookName", reading.bookName);
          editor.putString("bookVersion", reading.bookVersion);
          editor.putInt("chapterNumber", reading.chapterNumber);
          editor.apply();

          // Update UI title
          reading.updateTitle();
          // Without a catalog, bookNumber and chapterCount keep their earlier values. parseInt
          // throws if the catalog returns a non-numeric string.
          if (reading.bookCatalog != null) {
            reading.bookNumber = Integer.parseInt(reading.bookCatalog.getChapterCount(reading.bookName));
            reading.chapterCount = reading.bookCatalog.getBookNumber(reading.bookName);
          }
          // Zero-based position of the verse
          reading.savedScrollPos = verseNum - 1;


          reading.chapterLoaded = true;


          BibleDatabaseHelper historyHelper = new BibleDatabaseHelper(reading);
          // History is written on every non-null update, with the chapter and count stored as
          // strings.
          historyHelper.insertHistory(reading.bookName, String.valueOf(reading.chapterNumber), reading.bookVersion, String.valueOf(reading.chapterCount));


          // Load verses first
          reading.loadVerses();

          // Scroll after delay
          if (reading.recyclerView != null) {
            reading.recyclerView.postDelayed(
              new ScrollRunnable(reading, verseNum, 3),
              300L
            );
          }

        }
        return;
      default:
        PlanDetailActivity activity = (PlanDetailActivity) target;
        activity.refreshPlan();
        return;
    }
  }
}
