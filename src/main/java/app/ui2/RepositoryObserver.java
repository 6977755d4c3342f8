/*
 * Observes LiveData and acts according to kind, which decides both how the target is cast and how
 * the value is read. For a VerseSelectFragment it counts the verses of the updated chapter by
 * querying a local text database, then gives a numbered list to a grid adapter. For a BibleReading
 * it stores the new book and chapter in fields and preferences, records history, reloads the
 * verses and scrolls to the chosen verse after a short delay. The target has to match the kind, or
 * the cast throws ClassCastException.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.tasks.ScrollRunnable;
import app.ui.BibleDatabaseHelper;
import app.ui.BibleTextDatabaseHelper;
import app.ui.ValueHolder;

import com.dalvitra.bibles.calmevik.BibleReading;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;

public final class RepositoryObserver implements Observer {
  public final int kind;

  /**
   * Cast to VerseSelectFragment, BibleReading or PlanDetailActivity inside onChanged, so its type
   * must agree with kind.
   */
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
        // A null update is ignored, so the grid keeps whatever the last update built.
        if (update == null) return;
        String book = update.bookName;
        int chapter = update.chapter;
        // A new helper is created on every update, always opened on "bible_kjv" and closed once
        // the verses are counted.
        fragment.dbHelper = new BibleTextDatabaseHelper(fragment.requireContext(), "bible_kjv");
        // The returned context is discarded; the call throws IllegalStateException if the fragment
        // is not attached.
        fragment.requireContext();
        String bookNumber;
        // Names are trimmed and then matched exactly, so case matters; the book number is kept as
        // a string because the query puts it inside quotes. An unmatched name gives "0", which is
        // then queried like any other book number.
        switch (book.trim()) {
          case "Genesis":
            bookNumber = "1";
            break;
          case "Exodus":
            bookNumber = "2";
            break;
          case "Leviticus":
            bookNumber = "3";
            break;
          case "Numbers":
            bookNumber = "4";
            break;
          case "Deuteronomy":
            bookNumber = "5";
            break;
          case "Joshua":
            bookNumber = "6";
            break;
          case "Judges":
            bookNumber = "7";
            break;
          case "Ruth":
            bookNumber = "8";
            break;
          case "1 Samuel":
            bookNumber = "9";
            break;
          case "2 Samuel":
            bookNumber = "10";
            break;
          case "1 Kings":
            bookNumber = "11";
            break;
          case "2 Kings":
            bookNumber = "12";
            break;
          case "1 Chronicles":
            bookNumber = "13";
            break;
          case "2 Chronicles":
            bookNumber = "14";
            break;
          case "Ezra":
            bookNumber = "15";
            break;
          case "Nehemiah":
            bookNumber = "16";
            break;
          case "Esther":
            bookNumber = "17";
            break;
          case "Job":
            bookNumber = "18";
            break;
          case "Psalms":
            bookNumber = "19";
            break;
          case "Proverbs":
            bookNumber = "20";
            break;
          case "Ecclesiastes":
            bookNumber = "21";
            break;
          case "Song of Solomon":
            bookNumber = "22";
            break;
          case "Isaiah":
            bookNumber = "23";
            break;
          case "Jeremiah":
            bookNumber = "24";
            break;
          case "Lamentations":
            bookNumber = "25";
            break;
          case "Ezekiel":
            bookNumber = "26";
            break;
          case "Daniel":
            bookNumber = "27";
            break;
          case "Hosea":
            bookNumber = "28";
            break;
          case "Joel":
            bookNumber = "29";
            break;
          case "Amos":
            bookNumber = "30";
            break;
          case "Obadiah":
            bookNumber = "31";
            break;
          case "Jonah":
            bookNumber = "32";
            break;
          case "Micah":
            bookNumber = "33";
            break;
          case "Nahum":
            bookNumber = "34";
            break;
          case "Habakkuk":
            bookNumber = "35";
            break;
          case "Zephaniah":
            bookNumber = "36";
            break;
          case "Haggai":
            bookNumber = "37";
            break;
          case "Zechariah":
            bookNumber = "38";
            break;
          case "Malachi":
            bookNumber = "39";
            break;
          case "Matthew":
            bookNumber = "40";
            break;
          case "Mark":
            bookNumber = "41";
            break;
          case "Luke":
            bookNumber = "42";
            break;
          case "John":
            bookNumber = "43";
            break;
          case "Acts":
            bookNumber = "44";
            break;
          case "Romans":
            bookNumber = "45";
            break;
          case "1 Corinthians":
            bookNumber = "46";
            break;
          case "2 Corinthians":
            bookNumber = "47";
            break;
          case "Galatians":
            bookNumber = "48";
            break;
          case "Ephesians":
            bookNumber = "49";
            break;
          case "Philippians":
            bookNumber = "50";
            break;
          case "Colossians":
            bookNumber = "51";
            break;
          case "1 Thessalonians":
            bookNumber = "52";
            break;
          case "2 Thessalonians":
            bookNumber = "53";
            break;
          case "1 Timothy":
            bookNumber = "54";
            break;
          case "2 Timothy":
            bookNumber = "55";
            break;
          case "Titus":
            bookNumber = "56";
            break;
          case "Philemon":
            bookNumber = "57";
            break;
          case "Hebrews":
            bookNumber = "58";
            break;
          case "James":
            bookNumber = "59";
            break;
          case "1 Peter":
            bookNumber = "60";
            break;
          case "2 Peter":
            bookNumber = "61";
            break;
          case "1 John":
            bookNumber = "62";
            break;
          case "2 John":
            bookNumber = "63";
            break;
          case "3 John":
            bookNumber = "64";
            break;
          case "Jude":
            bookNumber = "65";
            break;
          case "Revelation":
            bookNumber = "66";
            break;
          default:
            bookNumber = "0";
        }

        // Stays 0 if the query throws or returns no rows, because the catch only prints the stack
        // trace.
        int verseCount = 0;
        SQLiteDatabase db = fragment.dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
          // The book number and chapter are placed inside quotes in the SQL text, and only the
          // verse column is read from each row.
          cursor = db.rawQuery("SELECT content,verse,colorcode,notes,isBookMarked FROM bible where book ='" + bookNumber + "' and chapter = '" + chapter + "'", null);

          if (cursor.moveToFirst()) {
            do {
              String verseStr = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
              // Rows whose verse is "0" are not counted, so a chapter with rows for verses 0 to 25
              // gives a count of 25.
              if (!verseStr.equals("0")) {
                verseCount++;
              }
            } while (cursor.moveToNext());
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Always ensure the cursor is closed
          if (cursor != null) {
            cursor.close();
          }
          // The helper is closed in finally, so the database is released on success and on
          // failure; fragment.dbHelper still refers to the closed helper afterwards.
          fragment.dbHelper.close();
        }
        fragment.verseCount = verseCount;

        // At least one number is always shown: a count of 0, from a failed query, an unknown book
        // or an empty chapter, becomes 1.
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
        // Setting a new adapter replaces whatever grid contents the previous update produced.
        fragment.verseGrid.setAdapter(adapter);

        return;
      case 1:
        BibleReading reading = (BibleReading) target;
        VerseUpdate verseUpdate = (VerseUpdate) value;
        Log.d("BibleFragment", "Repository update received: "
          + (verseUpdate != null ? verseUpdate.bookName + " " + verseUpdate.chapter + ":" + verseUpdate.verse : "null"));

        // A null update is only logged, as "null", and changes nothing else.
        if (verseUpdate != null) {
          // Read before any state changes because both savedScrollPos and the delayed scroll need
          // it.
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
          // Without a catalog, bookNumber and chapterCount keep their previous values, so the
          // history row below records the old chapter count. parseInt throws NumberFormatException
          // if getBookNumber returns text that is not a number.
          if (reading.bookCatalog != null) {
            reading.bookNumber = Integer.parseInt(reading.bookCatalog.getBookNumber(reading.bookName));
            reading.chapterCount = reading.bookCatalog.getChapterCount(reading.bookName);
          }
          // Zero-based position of the verse
          reading.savedScrollPos = verseNum - 1;


          // chapterLoaded is already true while loadVerses runs below.
          reading.chapterLoaded = true;


          // A new database helper is created for each update to add a history row; the chapter and
          // chapter count are stored as strings.
          BibleDatabaseHelper historyHelper = new BibleDatabaseHelper(reading);
          historyHelper.insertHistory(reading.bookName, String.valueOf(reading.chapterNumber), reading.bookVersion, String.valueOf(reading.chapterCount));


          // Load verses first
          reading.loadVerses();

          // Scroll after delay
          if (reading.recyclerView != null) {
            // The scroll is posted 300 ms later so that it follows the loadVerses call above;
            // without a RecyclerView no scroll happens, although savedScrollPos is still set.
            reading.recyclerView.postDelayed(
              new ScrollRunnable(reading, verseNum, 3),
              300L
            );
          }

        }
        return;
      default:
        // The observed value is not read here, so any emission, even null, causes a refresh.
        PlanDetailActivity activity = (PlanDetailActivity) target;
        activity.refreshPlan();
        return;
    }
  }
}
