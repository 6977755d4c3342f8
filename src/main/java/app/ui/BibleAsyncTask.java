/*
 * Loads data for ten app screens off the main thread and then writes the results into those
 * screens, or builds an ad URL and loads it into a WebView. The integer mode, fixed when the task
 * is built, picks the branch in each of onPreExecute, doInBackground and onPostExecute, and target
 * is cast to the type that branch expects. doInBackground reads SQLite tables, assets, raw
 * resources or the repository into plain lists or a string without touching views. onPostExecute,
 * which AsyncTask runs on the main thread, casts that value back and fills the target's fields,
 * adapters and views. Modes 0 to 9 each pair with one screen class; any other mode serves an
 * AdUrlTask.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.BibleRepository;

import androidx.recyclerview.widget.DiffUtil.DiffResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import me.zhanghai.android.fastscroll.FastScrollerBuilder;
import decoration.HeaderDecoration;
import adurl.AdUrlTask;
import adurl.AdUrlQuery;

import com.google.android.gms.internal.ads.zzbiq;
import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.TopicalBibleViewer;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.data.BookMarksPojo;
import com.dalvitra.bibles.data.HighLightsPojo;
import com.dalvitra.bibles.data.NotesPojo;
import com.dalvitra.bibles.calmevik.BibleReading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw AsyncTask type lets one class serve every mode: params, progress and result are all
 * Object, and each branch restores the concrete types by casting. An AsyncTask instance can
 * execute only once, so reloading a screen needs a new instance with the same target and mode.
 */
public final class BibleAsyncTask extends AsyncTask {
    /**
     * Selects the branch in all three callbacks: 0 BibleNames, 1 BookMarkList, 2 BookViewer, 3
     * DiscipleshipViewer, 4 Highlights, 5 NotesList, 6 ShortTopicalBible, 7 TopicalBibleViewer, 8
     * VerseHistory, 9 BibleReading; any other value takes the default branch for an AdUrlTask.
     */
    public final int mode;
    /**
     * The object the results are written into. Its runtime type must match mode, because every
     * branch casts it without a check and a mismatch throws ClassCastException.
     */
    public final Object target;

    /**
     * Stores the pair that drives every callback. Nothing is checked here, so a mismatched mode
     * and target shows up only when the task runs.
     */
    public BibleAsyncTask(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }


    // doInBackground - only for background operations
    @Override
    public final Object doInBackground(Object[] params) {

        // Each branch casts `params` to a specific array type, so the runtime type of the array
        // passed to execute must match it exactly. An Object[] that happens to hold strings
        // is first copied into a String[]. The value returned here is cast back in onPostExecute for the
        // same mode, so both sides must agree on the element type.
        if (params.length > 0 && params[0] instanceof String) params = Arrays.copyOf(params, params.length, String[].class);
        // Each case returns the value that the onPostExecute case with the same number casts back:
        // a list for modes 0 to 9 and a URL string for the default.
        switch (mode) {
            case 0: {

                // Mode 0 reads no parameter, but the cast still needs the array's runtime type to
                // be String[].
                String[] param = (String[]) params;

                List<BibleName> newList = new ArrayList<>();
                BibleNames activity = (BibleNames) target;

                // The helper gets the database name bible_names, the same pattern used below for
                // tp_bible and the bible_<version> databases.
                BibleTextDatabaseHelper dbHelper = new BibleTextDatabaseHelper(activity, "bible_names");

                try {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // The query has no ORDER BY, so rows arrive in whatever order SQLite returns
                    // them. Each row becomes one BibleName holding its name and meaning columns.
                    Cursor cursor = db.rawQuery("SELECT * FROM names;", null);

                    // moveToFirst returns false on an empty table, so the do-while body is skipped
                    // and the list stays empty.
                    if (cursor.moveToFirst()) {
                        do {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            String meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));

                            BibleName bibleName = new BibleName();
                            bibleName.name = name;
                            bibleName.meaning = meaning;

                            newList.add(bibleName);
                        } while (cursor.moveToNext());
                    }

                    // Closed before the null-insertion loop. If any earlier step throws, control
                    // jumps to the catch and the list comes back with only the rows read so far
                    // and no null entries.
                    cursor.close();
                    dbHelper.close();

                    // Inserts null at each index divisible by ten while walking a list that grows
                    // as it goes, so every tenth slot ends up null with nine names between. For 25
                    // names: null at 0; index 10 then holds the tenth name and gets a null; index
                    // 20 gets one too. The loop stops at i = 28 with 28 entries. The adapter that
                    // receives this list must accept null rows.
                    for (int i = 0; i < newList.size(); i++) {
                        if (i % 10 == 0) {
                            newList.add(i, null);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returned even after a failure, so onPostExecute always receives a list, which
                // may be empty.
                return newList;
            }
            case 1: {

                String[] param = (String[]) params;

                    List<BookMarksPojo> newList = new ArrayList<>();
                    // Mode 1 yields bookmarks as BookMarksPojo objects for BookMarkList.
                    BookMarkList activity = (BookMarkList) target;
                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(activity);

                try {

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        // If rawQuery throws, the empty catch leaves cursor null. The moveToLast
                        // below then throws NullPointerException, the outer catch prints it, and
                        // the empty list is returned.
                        cursor = db.rawQuery("SELECT * FROM bookmark;", null);
                    }catch (Exception e){
                    }

                    // Walks from the last row back to the first, so the list holds the query's row
                    // order reversed. With no ORDER BY, that order is whatever SQLite returns.
                    if (cursor.moveToLast()) {
                        do {
                            String verse_numbers = cursor.getString(cursor.getColumnIndexOrThrow("verse_numbers"));
                            String html = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chap = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verseId = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String book_name = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String bookVer = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));

                            // Convert HTML to plain text
                            String verse = Html.fromHtml(html).toString();
                            // The verse column passes through Html.fromHtml, which removes tags
                            // and decodes entities. Every other column goes into the BookMarksPojo
                            // as stored, in the order verse_numbers, verse, book, chapter,
                            // verseNumber, bookName, book_version, inserted_time.
                            newList.add(new BookMarksPojo(verse_numbers, verse, book, chap, verseId, book_name, bookVer, insertedTime));
                        } while (cursor.moveToPrevious());
                    }

                    cursor.close();
                    dbHelper.close();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return newList;
            }
            case 2: {

                // Prepare new data list
                String[] param = (String[]) params;

                    List<VerseListHolder> verseLists = new ArrayList<>();
                    // Expects four strings: book, chapter, version id and a flag.
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so any
                    // other flag text loads a single version.
                    String selectedBook = param[0];
                    String selectedChapter = param[1];
                    String selectedVersesId = param[2];
                    boolean parellel_bible = Boolean.parseBoolean(param[3]);

                    BookViewer activity = (BookViewer) target;
                    // The repository gets the application context rather than the activity.
                    Context context = activity.getApplicationContext();

                    // Use one repository instance (reuse)
                    BibleRepository repo = new BibleRepository(context, 3);

                    // In parallel mode the result has two holders, main version first and parallel
                    // second; otherwise it has one. onPostExecute mode 2 reads index 1 according
                    // to the activity's parallelMode, not this flag.
                    if (parellel_bible) {
                        // Load main version
                        ArrayList<VerseItem> verses = repo.getVerses(selectedBook, selectedChapter, selectedVersesId);
                        verseLists.add(new VerseListHolder(verses));

                        // Load parallel version
                        SharedPreferences bookVersionPref = activity.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);
                        // The second version comes from the bookVersion2 preferences file, key
                        // version, and defaults to niv when nothing is stored. It is read for the
                        // same book and chapter as the main version.
                        String parallelVerseID = bookVersionPref.getString("version", "niv");
                        verses = repo.getVerses(selectedBook, selectedChapter, parallelVerseID);
                        verseLists.add(new VerseListHolder(verses));
                    } else {
                        // Single version
                        ArrayList<VerseItem> verses = repo.getVerses(selectedBook, selectedChapter, selectedVersesId);
                        verseLists.add(new VerseListHolder(verses));
                    }

                // No try/catch wraps this branch, so an exception from the repository propagates
                // out of doInBackground and onPostExecute is not called.
                return verseLists;
            }
            case 3:{

                String[] param = (String[]) params;

                List<String> newList = new ArrayList<>();
                DiscipleshipViewer activity = (DiscipleshipViewer) target;
                BibleRepository repo = new BibleRepository(activity, 3);
                // param[1] is a zero-based index into the discipleship.json array; param[0] is not
                // read. A non-numeric value throws NumberFormatException here, before the try.
                int index = Integer.parseInt(param[1]);
                try {
                    // Each JSON entry carries a fileName, and the body text sits in a second asset
                    // named fileName + ".txt".
                    String jsonString = repo.readAsset("discipleship.json");
                    JSONArray jsonArray = new JSONArray(jsonString);
                    JSONObject obj = jsonArray.getJSONObject(index);

                    String fileName = obj.getString("fileName");
                    // On success the list holds exactly two strings, the file name at index 0 and
                    // the text at index 1, which onPostExecute uses as title and description. If
                    // the text asset fails, only the name is present.
                    newList.add(fileName);

                    String discipleshipText = repo.readAsset(fileName + ".txt");

                    newList.add(discipleshipText);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return newList;
            }
            case 4:{

                // Prepare new data list
                Boolean[] param = (Boolean[]) params;

                // This mode takes a Boolean[] rather than strings. Its single flag goes to
                // queryHighlights and is also logged as the new order.
                List<HighLightsPojo> newList = new ArrayList<>();
                Highlights activity = (Highlights) target;HighLightsPojo item = null;

                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(activity);

                Boolean flag = param[0];
                Log.e("Highlights", "New order: " + flag);

                try {
                    Cursor cursor = dbHelper.queryHighlights(flag);

                    // Holds the formatted date of the previous row. It starts empty, so the first
                    // row always gets its date unless that formatted date is itself empty.
                    String dateFromFetchedData="";



                    if (cursor.moveToFirst()) {
                        do {
                            String id = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter_and_verse"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verse_number = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String book_name = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                            String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse_text"));
                            String chapter_count = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                            String bookVer = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));

                            String fetchedIdTime = BibleRepository.formatDate(insertedTime);

                           // Only the first row of each run of equal formatted dates carries the
                           // date label; later rows in the run get an empty string. Dates D1, D1,
                           // D2 give labels D1, "", D2, so each day shows one label as long as the
                           // query returns same-day rows together.
                           if(dateFromFetchedData.equals(fetchedIdTime))
                           {
                               item = new HighLightsPojo(id, book, chapter, verse_number, book_name, bookVer, color, verse, "", chapter_count,Highlights.formatTimeAgo(activity, insertedTime));
                               newList.add(item);

                           }else
                           {
                               item = new HighLightsPojo(id, book, chapter, verse_number, book_name, bookVer, color, verse, fetchedIdTime, chapter_count,Highlights.formatTimeAgo(activity, insertedTime));
                               newList.add(item);
                           }

                            // Updated after every row, so the comparison is only between
                            // neighbours: a date that comes back after a different one gets its
                            // label again.
                            dateFromFetchedData = fetchedIdTime;

                        } while (cursor.moveToNext());

                    }

                    cursor.close();
                    dbHelper.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return newList;
            }
            case 5: {

                String[] param = (String[]) params;

                List<NotesPojo> newList = new ArrayList<>();
                NotesList activity = (NotesList) target;

                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(activity);

                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        // As in mode 1, a failed rawQuery leaves cursor null, and the following
                        // moveToLast throws into the outer catch, which returns the empty list.
                        cursor = db.rawQuery("SELECT * FROM notes;", null);
                    }catch (Exception e){
                    }

                    // Reads last row to first, so notes come out in the query's row order
                    // reversed.
                    if (cursor.moveToLast()) {
                        do {
                            String noteName = cursor.getString(cursor.getColumnIndexOrThrow("note_name"));
                            String text = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                            String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                            String chap = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                            String verseId = cursor.getString(cursor.getColumnIndexOrThrow("verseNumber"));
                            String book_name = cursor.getString(cursor.getColumnIndexOrThrow("bookName"));
                            String book_ver = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                            int isUserNote_int = cursor.getInt(cursor.getColumnIndexOrThrow("isUserNote"));
                            String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));

                            // isUserNote is stored as an integer: any nonzero value becomes true
                            // and 0 becomes false.
                            Boolean isUserNote = isUserNote_int != 0;

                            newList.add(new NotesPojo(noteName, text, book, chap, verseId, book_name, book_ver, insertedTime, isUserNote));
                        } while (cursor.moveToPrevious());
                    }

                    cursor.close();
                    dbHelper.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return newList;
            }
            case 6:{

                String[] param = (String[]) params;

                List<String> newList = new ArrayList<>();
                ShortTopicalBible activity = (ShortTopicalBible) target;

                try {
                    // Reads the main_topics raw resource one byte at a time until read returns -1,
                    // buffering the whole file in memory before parsing.
                    InputStream inputStream = activity.getResources().openRawResource(R.raw.main_topics);

                   ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
                        try {
                            int i = inputStream.read();
                            while (i != -1) {
                                byteArrayOutputStream.write(i);
                                i = inputStream.read();
                            }
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                            // toString decodes the buffered bytes with the platform default
                            // charset.
                            String jsonTpBible = byteArrayOutputStream.toString();

                            // The resource must be a JSON array of objects with a topicName field.
                            // A JSONException stops the loop and the topics collected so far are
                            // returned.
                            JSONArray jsonArray = new JSONArray(jsonTpBible);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is rendered to text and parsed again into a fresh
                                // JSONObject before topicName is read.
                                String object = String.valueOf(jsonArray.getJSONObject(i));
                                JSONObject jsonObject = new JSONObject(object);

                                // Names containing the case-sensitive substring Homo are left out.
                                // All other names are kept in file order, duplicates included.
                                if (!jsonObject.getString("topicName").contains("Homo")) {
                                    newList.add(jsonObject.getString("topicName"));
                                }
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return newList;
            }
            case 7: {

                String[] param = (String[]) params;

                // param[0] is the topic, matched exactly against topic_name; param[1] is the
                // version code that picks the text database below.
                String selectedTopic = param[0];
                String selectedBibleVer = param[1];

                ArrayList<String> verses = new ArrayList<>();
                TopicalBibleViewer activity = (TopicalBibleViewer) target;

                BibleRepository repo = new BibleRepository(activity, 3);

                // Fetch verse references for the selected topic
                BibleTextDatabaseHelper dbHelper = new BibleTextDatabaseHelper(activity, "tp_bible");
                try {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // The topic is bound as a query argument, so its text is never spliced into
                    // the SQL string.
                    Cursor cursor = db.rawQuery("SELECT verse FROM topical_bible where topic_name = ?",
                            new String[]{String.valueOf(selectedTopic)});

                    if (cursor.moveToFirst()) {
                        do {
                            String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));

                            // Drops repeated references and keeps the order they were first seen.
                            // contains scans the whole list, so cost grows with the square of the
                            // row count.
                            if (!verses.contains(verse)) {
                                verses.add(verse);
                            }

                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    dbHelper.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                BibleTextDatabaseHelper dbHelper2 = null;

                // Every listed code maps to bible_ plus that same code, which is what the default
                // branch builds as well. For example "esv" gives bible_esv either way, and an
                // unlisted code such as "web" gives bible_web.
                switch (selectedBibleVer) {
                    case "kjv":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_kjv");
                        break;
                    case "amp":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_amp");
                        break;
                    case "csb":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_csb");
                        break;
                    case "esv":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_esv");
                        break;
                    case "niv":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_niv");
                        break;
                    case "nlt":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_nlt");
                        break;
                    case "msg":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_msg");
                        break;
                    case "nkjv":
                        dbHelper2 = new BibleTextDatabaseHelper(activity, "bible_nkjv");
                        break;
                    default:
                        String db_name = "bible_" + selectedBibleVer;
                        dbHelper2 = new BibleTextDatabaseHelper(activity, db_name);
                        break;
                }

                // One VerseSection per distinct reference, in the order the references were read.
                ArrayList<VerseSection> items = new ArrayList<>();

                for (String verse : verses) {
                    String chapter = "", verseNum = "";

                    // Count spaces: one means "John 3:16", more means e.g. "1 John 3:16"
                    char[] word = verse.toCharArray();
                    // After this loop, i holds the total number of space characters in the
                    // reference.
                    int i = 0;
                    for (char c : word) {
                        String s = String.valueOf(c);
                        if (s.equals(" ")) {
                            i++;
                        }
                    }

                    String bookAndChapterAndVerse="";
                    String chapterAndVerse;

                    // One space: the text before it is the book prefix and the text after it is
                    // chapter:verse. "John 3:16" gives prefix "john", chapter "3" and verse "16".
                    if (i == 1) {
                        String[] split = verse.split(" ");
                        // [0] = book
                        bookAndChapterAndVerse = repo.getBookNumberByPrefix(split[0].trim().toLowerCase());
                        // [1] = chapter:verse
                        chapterAndVerse = split[1];
                        String[] sp = chapterAndVerse.split(":");
                        // [0] = chapter [1] = verse
                        chapter = sp[0].replaceAll(":", "").trim(); // extract chapter
                        verseNum = sp[1].replaceAll(":", "").trim(); // extract verse

                    }
                    else {
                        // More than one space: everything before the last space is the book, so a
                        // numbered book keeps its number. "1 John 3:16-18" gives prefix "1 john"
                        // and chapterAndVerse " 3:16-18", whose leading space is removed by trim.
                        String b;
                        if (verse.indexOf(" ") > 0) {
                            b = verse.substring(0, verse.lastIndexOf(" "));
                        } else
                            b = verse;

                        // getBookNumberByPrefix turns the lower-cased book text into the
                        // identifier that queryVerses and getBookName both take.
                        bookAndChapterAndVerse = repo.getBookNumberByPrefix(b.trim().toLowerCase());
                        if (verse.indexOf(" ") > 0) {
                            chapterAndVerse = verse.substring(verse.lastIndexOf(" "));
                        } else
                            chapterAndVerse = null;

                        String[] sp = chapterAndVerse.split(":");
                        chapter = sp[0].replaceAll(":", "").trim(); // extract chapter
                        verseNum = sp[1].replaceAll(":", "").trim(); // extract verse

                    }

                    ArrayList<VerseItem> sectionVerses = new ArrayList<>();

                    // A hyphen marks an inclusive verse range. Both ends are parsed as integers,
                    // so "16-18" keeps verses 16, 17 and 18 of the chapter.
                    if (verseNum.contains("-")) {
                        String[] range = verseNum.split("-");

                        int vesFrom = Integer.parseInt(range[0].replaceAll("-", ""));
                        int vesEnd = Integer.parseInt(range[1].replaceAll("-", ""));
                        try {
                            // Rows are filtered here in Java: only rows whose verse column parses
                            // to a number inside the range are kept.
                            Cursor cursor = dbHelper2.queryVerses(Integer.parseInt(chapter), bookAndChapterAndVerse);
                            if (cursor.moveToFirst()) {
                                do {
                                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                                    int num = Integer.parseInt(verseNumber);
                                    if (vesFrom <= num && num <= vesEnd) {
                                        String text = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                                        // String.trim strips only characters up to U+0020, so any
                                        // non-breaking space produced from the prefix stays at the
                                        // front of the verse text.
                                        sectionVerses.add(new VerseItem(Html.fromHtml("&#160&#160" + text).toString().trim(), String.valueOf(num)));
                                    }

                                } while (cursor.moveToNext());
                            }

                            cursor.close();
                            // Closed after each reference; the same dbHelper2 object is used again
                            // for the next reference in the loop.
                            dbHelper2.close();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // single verse
                        try {
                            Cursor cursor = dbHelper2.queryVerses(Integer.parseInt(chapter), bookAndChapterAndVerse);
                            if (cursor.moveToFirst()) {
                                do {
                                    String verseNumber = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                                    // A single verse is found by comparing the verse column as
                                    // text with verseNum, so "16" matches the row "16" but would
                                    // not match "016".
                                    if (Objects.equals(verseNumber, verseNum)) {
                                        String text = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                                        sectionVerses.add(new VerseItem(Html.fromHtml("&#160&#160" + text).toString().trim(), verseNumber));
                                    }

                                } while (cursor.moveToNext());
                            }

                            cursor.close();
                            dbHelper2.close();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    // The section title is the repository's book name followed by chapter and
                    // verse as written in the reference, for example the book name plus "3:16-18".
                    String bookName = repo.getBookName(bookAndChapterAndVerse.trim());
                    String referenceName = bookName + " " + chapterAndVerse.trim();
                    VerseSection item = new VerseSection();
                    item.name = referenceName;
                    item.entries = sectionVerses;

                    items.add(item);

                }

                // Same null insertion as mode 0, but at every fourth slot. For 5 sections, nulls
                // land at 0 and 4, giving 7 entries with three sections between them, and
                // ContentAdapter receives those null rows.
                for (int i = 0; i < items.size(); i++) {

                    if (i % 4 == 0) {
                        items.add(i, null);
                    }
                }

                return items;
            }
            case 8: {

                Void[] unused = (Void[]) params;

                // Prepare new data list
                List<HistoryItem> newList = new ArrayList<>();
                VerseHistory activity = (VerseHistory) target;
                HistoryItem item = null;

                BibleDatabaseHelper dbHelper = new BibleDatabaseHelper(activity);

                // There is no outer try in this branch, so a database failure here propagates out
                // of doInBackground.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("SELECT * FROM history;", null);
                }catch (Exception e){
                }

                // Reads last row to first, so the history list is the query's row order reversed.
                if (cursor.moveToLast()) {
                    do {
                        String book_and_chapter = cursor.getString(cursor.getColumnIndexOrThrow("book_and_chapter"));
                        String book = cursor.getString(cursor.getColumnIndexOrThrow("book"));
                        String chap = cursor.getString(cursor.getColumnIndexOrThrow("chapter"));
                        String bookVer = cursor.getString(cursor.getColumnIndexOrThrow("book_version"));
                        String chapterCount = cursor.getString(cursor.getColumnIndexOrThrow("chapter_count"));
                        String insertedTime = cursor.getString(cursor.getColumnIndexOrThrow("inserted_time"));

                        // Copies four columns: book_and_chapter to text, book to reference,
                        // chapter to note and inserted_time to timestamp. onPostExecute later
                        // parses timestamp as epoch milliseconds to label days.
                        item = new HistoryItem();
                        item.text = book_and_chapter;
                        item.reference = book;
                        item.note = chap;
                        item.timestamp = insertedTime;

                        newList.add(item);
                    } while (cursor.moveToPrevious());
                }

                cursor.close();
                dbHelper.close();

                return newList;

            }
            case 9: {

                // Prepare new data list
                String[] param = (String[]) params;

                List<VerseListHolder> verseLists = new ArrayList<>();
                String selectedBook = param[0];
                String selectedChapter = param[1];
                String selectedVerseID = param[2];
                boolean parellel_bible = Boolean.parseBoolean(param[3]);

                // Same loading as mode 2, except the repository gets the activity itself as its
                // context and the result goes to a BibleReading screen.
                BibleReading activity = (BibleReading) target;

                BibleRepository repo = new BibleRepository(activity, 3);


                if (parellel_bible) {
                    // Load main version
                    ArrayList<VerseItem> verses = repo.getVerses(selectedBook, selectedChapter, selectedVerseID);
                    verseLists.add(new VerseListHolder(verses));

                    // Load parallel version
                    SharedPreferences bookVersionPref = activity.getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);
                    String parallelVerseID = bookVersionPref.getString("version", "niv");
                    verses = repo.getVerses(selectedBook, selectedChapter, parallelVerseID);
                    verseLists.add(new VerseListHolder(verses));
                } else {
                    // Single version
                    ArrayList<VerseItem> verses = repo.getVerses(selectedBook, selectedChapter, selectedVerseID);
                    verseLists.add(new VerseListHolder(verses));
                }

                return verseLists;
            }
            default: {
                Void[] unused = (Void[]) params;

                AdUrlTask task = (AdUrlTask) target;

                // Build the URI used in the Ad URL.
                Uri.Builder uriBuilder = new Uri.Builder();
                // The scheme and path set here only let Uri.Builder encode the query. The returned
                // string keeps nothing from this Uri except its encoded query.
                uriBuilder.scheme("https://").appendEncodedPath((String) zzbiq.zzd.zze());

                AdUrlQuery rc = task.urlQuery;
                // The fixed parameters come first and in this order: query, pubId, mappver.
                uriBuilder.appendQueryParameter("query", (String) rc.query);

                // Add the pubID.
                uriBuilder.appendQueryParameter("pubId", (String) rc.pubId);

                // Add the mapped version.
                uriBuilder.appendQueryParameter("mappver", (String) rc.mappver);

                // Iterate and add extra query parameters.
                for (String key : ((TreeMap<String, String>) rc.params).keySet()) {
                    // TreeMap iterates keys in ascending order, so the extra parameters always
                    // follow the fixed ones sorted by key. appendQueryParameter percent-encodes
                    // each key and value.
                    uriBuilder.appendQueryParameter(key, ((TreeMap<String, String>) rc.params).get(key));
                }


                // Get the completed Uri.
                Uri uri = uriBuilder.build();

                String baseUrl = task.getBaseUrl();
                // getEncodedQuery returns the query as encoded, without a leading question mark;
                // here it always holds at least the three fixed parameters.
                String encodedQuery = uri.getEncodedQuery();
                // Capacity is only a sizing hint: the base URL length, one for the '#', and the
                // query length. A 30-character base and a 120-character query reserve 151
                // characters.
                int capacity = baseUrl.length() + 1 + String.valueOf(encodedQuery).length();

                // The parameters go into the URL fragment after #, so they stay with the loaded
                // page and are not sent in the HTTP request's query.
                return new StringBuilder(capacity).append(baseUrl).append("#").append(encodedQuery).toString();

            }
        }



    }

    // onPostExecute - runs on the main thread only
    @Override
    public final void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns. Each case casts result to the type
        // its background case produced.
        switch (mode) {
            case 0: {

                List<BibleName> newList = (List) result;

                BibleNames activity = (BibleNames) target;

                // The old list is cleared before the field is replaced, so any adapter still
                // holding that list object sees it empty.
                if (activity.namesList != null) {
                    activity.namesList.clear();
                }
                activity.namesList = newList;


                // An empty result sets up no adapter, layout manager or fast scroller, so the
                // recycler view is left as it was.
                if (activity.namesList.size() != 0) {
                    activity.namesAdapter = new BibleNamesAdapter(activity, activity.namesList, activity.emptyView);
                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.namesAdapter);

                    // Each run attaches a new fast scroller to the recycler view. The thumb
                    // drawable must resolve, or requireNonNull throws.
                    FastScrollerBuilder ft = new FastScrollerBuilder(activity.recyclerView);
                    ft.useMd2Style();
                    ft.setThumbDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.fastscroll_thumb)));
                    ft.build();

                    // don't forget to notify the adapter whenever the `items` list changes
                    activity.namesAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                List<BookMarksPojo> newList = (List) result;

                BookMarkList activity = (BookMarkList) target;
                // isLoaded chooses between the first load, which builds the adapter, and later
                // reloads, which diff the adapter's current rows against the new ones.
                if (activity.isLoaded) {
                    List<BookMarksPojo> list = activity.bookmarksAdapter.items; // current data list
                    // The diff runs while the adapter still holds the old rows. Clearing them
                    // first would compare an empty list with the new one.
                    ListDiffCallback callback = new ListDiffCallback(list, newList, 0);
                    DiffResult diffResult = DiffUtil.calculateDiff(callback);

                    list.clear();                            // clear old data
                    // items and allItems are both replaced with the new rows, so the adapter's two
                    // lists hold the same rows after a reload.
                    activity.bookmarksAdapter.allItems.clear();
                    list.addAll(newList);                   // add new data
                    activity.bookmarksAdapter.allItems.addAll(newList);                   // add new data
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(activity.bookmarksAdapter));


                    // After the granular updates are dispatched, notifyDataSetChanged makes the
                    // adapter rebind every row as well.
                    activity.bookmarksAdapter.notifyDataSetChanged();
                } else {
                    if (activity.bookmarksList != null) {
                        activity.bookmarksList.clear();
                    }
                    activity.bookmarksList = newList;


                    // VerseListAdapter gets the emptyView along with the list it shows.
                    activity.bookmarksAdapter = new VerseListAdapter(activity, activity.bookmarksList, activity.emptyView);


                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.bookmarksAdapter);

                    // don't forget to notify the adapter whenever the `items` list changes
                    activity.bookmarksAdapter.notifyDataSetChanged();
                    if (!activity.isLoaded) {
                        // Set only after the adapter exists, so later runs can take the diff
                        // branch that reads bookmarksAdapter.items.
                        activity.isLoaded = true;
                    }

                }


                if (activity.bookmarksList.size() == 0) {
                    activity.emptyIcon.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyIcon.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.GONE);


                    // The showInterstetialAdToMeFrag file and count_tracker key are shared by
                    // bookmarks, highlights and notes. A non-empty load on any of the three
                    // advances one shared counter, which starts at 1 when unset.
                    activity.prefs = activity.getSharedPreferences("showInterstetialAdToMeFrag", Context.MODE_PRIVATE);
                    activity.countTracker = activity.prefs.getInt("count_tracker", 1);


                    // A count below 4 is incremented and saved with apply. Loads that see 1, 2 and
                    // 3 store 2, 3 and 4, and the fourth load requests an interstitial. This code
                    // does not change the stored count once it is 4.
                    if (activity.countTracker == 4) { // the interstitial is loaded once count_tracker reaches 4
                        String unit_id = null;

                        unit_id = "YOUR_BOOKMARKS_AD_UNIT_ID";
                        AdRequest.Builder config = new AdRequest.Builder();
                        // The last argument of InterstitialLoadCallback differs by screen: 1 here,
                        // 2 in mode 4 and 3 in mode 5.
                        InterstitialAd.load(activity, unit_id, config.build(), new InterstitialLoadCallback(activity, 1));


                    } else {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putInt("count_tracker", ++activity.countTracker).apply();
                    }
                }
                break;
            }
            case 2: {

                List<VerseListHolder> newList = (List) result;

                BookViewer activity = (BookViewer) target;


                // Hidden before anything that can fail, so the bar also disappears when loading
                // fails.
                activity.progressBar.setVisibility(View.GONE);

                try {
                    // Uses the activity's parallelMode, not the flag the task ran with. If
                    // parallelMode is set but only one holder came back, get(1) throws and the
                    // catch shows the toast.
                    if (activity.parallelMode) {
                        if (activity.verseItems != null) {
                            activity.verseItems.clear();
                        }
                        if (activity.parallelVerseItems != null) {
                            activity.parallelVerseItems.clear();
                        }
                        activity.verseItems = newList.get(0).items;
                        activity.parallelVerseItems = newList.get(1).items;
                        // syncParallelLists runs after both lists are assigned and before
                        // setUpVerseList builds the display.
                        BookViewer.syncParallelLists(activity);
                    } else {
                        if (activity.verseItems != null) {
                            activity.verseItems.clear();
                        }
                        activity.verseItems = newList.get(0).items;
                    }
                    BookViewer.setUpVerseList(activity);

                } catch (Exception e) {
                    Toast.makeText(activity, "Error loading content", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:{
                List<String> newList = (List) result;

                DiscipleshipViewer activity = (DiscipleshipViewer) target;

                if (activity.description != null) {
                    activity.description = "";
                }
                // Index 0 is the file name, shown as the window title, in titleView and in the
                // toolbar; index 1 is the body.
                activity.discipleshipName = newList.get(0);

                activity.description = newList.get(1);
                // Removes every underscore, hash and asterisk from the body, then trims
                // surrounding whitespace before the text is shown.
                activity.description = activity.description.replaceAll("(_|#|\\*)", "");
                activity.description = activity.description.trim();
                activity.verseView.setText(activity.description);
                activity.setTitle(activity.discipleshipName);
                activity.titleView.setText(activity.discipleshipName);
                activity.toolbarTitle.setText(activity.discipleshipName);
                // Called last, after the title and text are in place.
                activity.updateCompleteButton();
                break;
            }
            case 4:{

                List<HighLightsPojo> newList = (List) result;

                Highlights activity = (Highlights) target;

                // Same first-load versus reload split as bookmarks, keyed on the Highlights
                // screen's isLoaded and highlightsAdapter.
                if (activity.isLoaded) {

                    List<HighLightsPojo> list = activity.highlightsAdapter.items; // current data list
                    // The diff runs before the adapter's items and allItems are cleared and
                    // refilled with the new rows.
                    ListDiffCallback callback = new ListDiffCallback(list, newList, 2);
                    DiffResult diffResult = DiffUtil.calculateDiff(callback);

                    list.clear();                            // clear old data
                    activity.highlightsAdapter.allItems.clear();
                    list.addAll(newList);                   // add new data
                    activity.highlightsAdapter.allItems.addAll(newList);                   // add new data
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(activity.highlightsAdapter));

                    activity.highlightsAdapter.notifyDataSetChanged();
                } else {

                    if (activity.highlightsList != null) {
                        activity.highlightsList.clear();
                    }
                    activity.highlightsList = newList;


                    // Highlights use the same VerseListAdapter class as bookmarks, given
                    // highlightsList and emptyView.
                    activity.highlightsAdapter = new VerseListAdapter(activity, activity.highlightsList, activity.emptyView);

                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.highlightsAdapter);

                    FastScrollerBuilder ft = new FastScrollerBuilder(activity.recyclerView);
                    ft.useMd2Style();
                    ft.setThumbDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.fastscroll_thumb)));
                    ft.build();
                    // don't forget to notify the adapter whenever the `items` list changes
                    activity.highlightsAdapter.notifyDataSetChanged();

                    if (!activity.isLoaded) {
                        activity.isLoaded = true;
                    }

                }

                // INVISIBLE keeps the empty view's space in the layout, whereas bookmarks and
                // notes use GONE.
                if (activity.highlightsList.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.INVISIBLE);

                    activity.prefs = activity.getSharedPreferences("showInterstetialAdToMeFrag", Context.MODE_PRIVATE);
                    // Reads and advances the same shared count_tracker as bookmarks and notes.
                    activity.countTracker = activity.prefs.getInt("count_tracker", 1);


                    if (activity.countTracker == 4) {
                        if (activity.highlightsList != null && activity.highlightsList.size() > 0) {
                            String unit_id = null;

                            unit_id = "YOUR_HIGHLIGHTS_AD_UNIT_ID";
                            AdRequest.Builder config = new AdRequest.Builder();
                            InterstitialAd.load(activity, unit_id, config.build(), new InterstitialLoadCallback(activity, 2));


                        }
                    } else {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putInt("count_tracker", ++activity.countTracker).apply();
                    }
                }
                break;
            }
            case 5: {

                List<NotesPojo> newList = (List) result;

                NotesList activity = (NotesList) target;

                // adapterReady chooses between diffing into adapter.notes and, on the first load,
                // storing the list and calling setupAdapter.
                if (activity.adapterReady) {

                    List<NotesPojo> list = activity.adapter.notes; // current data list
                    // The diff is computed before adapter.notes and allNotes are cleared and
                    // refilled.
                    ListDiffCallback callback = new ListDiffCallback(list, newList, 3);
                    DiffResult diffResult = DiffUtil.calculateDiff(callback);

                    list.clear();                            // clear old data
                    activity.adapter.allNotes.clear();
                    list.addAll(newList);                   // add new data
                    activity.adapter.allNotes.addAll(newList);                   // add new data
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(activity.adapter));


                    activity.adapter.notifyDataSetChanged();
                } else {

                    if (activity.notes != null) {
                        activity.notes.clear();
                    }
                    activity.notes = newList;


                    activity.setupAdapter();
                }


                // Checks activity.notes, which this branch replaces only on the first load.
                if (activity.notes.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);


                    activity.prefs = activity.getSharedPreferences("showInterstetialAdToMeFrag", Context.MODE_PRIVATE);
                    activity.countTracker = activity.prefs.getInt("count_tracker", 1);


                    if (activity.countTracker == 4) { // the interstitial is loaded once count_tracker reaches 4
                        String unit_id = null;

                        unit_id = "YOUR_NOTES_AD_UNIT_ID";
                        AdRequest.Builder config = new AdRequest.Builder();
                        InterstitialAd.load(activity, unit_id, config.build(), new InterstitialLoadCallback(activity, 3));


                    } else {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putInt("count_tracker", ++activity.countTracker).apply();
                    }
                }

                break;
            }
            case 6:{

                List<String> newList = (List) result;

                ShortTopicalBible activity = (ShortTopicalBible) target;

                // Hides the bar that onPreExecute showed for this mode.
                activity.progressBar.setVisibility(View.GONE);

                if (activity.topicsList != null) {
                    activity.topicsList.clear();
                }
                activity.topicsList = newList;


                // The adapter gets the topic list, statusText and the value 1.
                activity.topicsAdapter = new SearchableListAdapter(activity, activity.topicsList, activity.statusText, 1);

                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                activity.recyclerView.setAdapter(activity.topicsAdapter);

                FastScrollerBuilder ft = new FastScrollerBuilder(activity.recyclerView);
                ft.useMd2Style();
                ft.setThumbDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.fastscroll_thumb)));
                ft.build();


                // don't forget to notify the adapter whenever the `items` list changes
                activity.topicsAdapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                List<VerseSection> newList = (List) result;


                TopicalBibleViewer activity = (TopicalBibleViewer) target;

                // Hides the bar that onPreExecute showed for this mode, even when no sections came
                // back.
                activity.progressBar.setVisibility(View.GONE);

                if (activity.sectionsList != null) {
                    activity.sectionsList.clear();
                }
                activity.sectionsList = newList;


                if (activity.sectionsList.size() != 0) {
                    // ContentAdapter reads version and topicName from the activity, so both must
                    // be set before this task finishes.
                    activity.contentAdapter = new ContentAdapter(activity, activity.sectionsList, activity.version, activity.topicName);
                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.contentAdapter);

                    FastScrollerBuilder ft = new FastScrollerBuilder(activity.recyclerView);
                    ft.useMd2Style();
                    ft.setThumbDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.fastscroll_thumb)));
                    ft.build();
                }
                break;
            }
            case 8:{
                // Update the Activity's list with the prepared list
                List<HistoryItem> newList = (List) result;

                VerseHistory activity = (VerseHistory) target;


                // historyList must already exist. It is cleared and refilled in place rather than
                // replaced, so an adapter holding this object sees the new rows.
                activity.historyList.clear();
                activity.historyList.addAll(newList);

                // The first run only creates the adapter from historyList. Later runs rebuild the
                // grouped rows here and diff them against adapter.items.
                if (activity.historyAdapter == null) {
                    // First time: create adapter
                    activity.historyAdapter = new HistoryAdapter(activity, activity.historyList, activity.emptyView);
                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.historyAdapter);

                    // Added only on the first run, so reloads do not stack extra decorations.
                    activity.recyclerView.addItemDecoration(new HeaderDecoration(activity.historyAdapter, 1));


                    FastScrollerBuilder ft = new FastScrollerBuilder(activity.recyclerView);
                    ft.useMd2Style();
                    ft.setThumbDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.fastscroll_thumb)));
                    ft.build();
                } else {
                    // Adapter already exists -> just update items

                    HistoryAdapter adapter = activity.historyAdapter;

                    // Build the grouped list
                    ArrayList<HistoryEntry> grouped = new ArrayList<>();
                    // Starts empty, so the first non-empty day label always opens a header.
                    String lastDate = "";

                    for (HistoryItem item : newList) {
                        String ts = item.timestamp;
                        // The day label as HistoryAdapter builds it: "Today", "Yesterday" or
                        // "n days ago"; a timestamp that does not parse gives "".
                        try {
                            // Integer division drops the fraction of a day. A timestamp 90,000,000
                            // ms old gives 1, Yesterday; one 200,000,000 ms old gives 2, "2 days
                            // ago".
                            long days = (System.currentTimeMillis() - Long.parseLong(ts)) / (24 * 60 * 60 * 1000);
                            ts = days == 0 ? "Today" : days == 1 ? "Yesterday" : days + " days ago";
                        } catch (Exception e) {
                            ts = "";
                        }

                        // A header row (viewType 0) is added whenever the day label differs
                        // from the previous header's. An empty timestamp never starts a header.
                        // For example, timestamps a, a, b give header a, item, item, header b,
                        // item.
                        if (!ts.isEmpty() && !ts.equals(lastDate)) {
                            HistoryEntry headerRow = new HistoryEntry();
                            // position marks the row type: 0 for a header whose bookAndChapter
                            // holds the day label, 1 for an item row whose detail holds the
                            // HistoryItem.
                            headerRow.position=0;
                            headerRow.bookAndChapter=ts;
                            grouped.add(headerRow);
                            lastDate = ts;
                        }

                        HistoryEntry ch=new HistoryEntry();
                        ch.position=1;
                        ch.detail=item;
                        grouped.add(ch);
                    }

                    // Compute diff
                    List<HistoryEntry> oldList = adapter.items;
                    List<HistoryEntry> newList1 = grouped;


                    // The old rows are still in adapter.items at this point; they are replaced only
                    // after the diff is computed.
                    DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(oldList, newList1, 4));

// Update data source inside adapter
                    adapter.items.clear();
                    adapter.items.addAll(newList1);

                    adapter.allItems.clear();
                    adapter.allItems.addAll(newList1);

// Dispatch granular changes
                    diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
                    // container is shown only when the adapter ends with no rows.
                    adapter.container.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }

                // emptyView follows historyList, which both paths above refilled.
                activity.emptyView.setVisibility(activity.historyList.isEmpty() ? View.VISIBLE : View.GONE);

                break;
            }

            case 9:{

                List<VerseListHolder> newList = (List) result;

                BibleReading activity = (BibleReading) target;


                activity.progressBar.setVisibility(View.GONE);
                try {

                    // Mirrors mode 2, keyed on the activity's isParallel: two holders expected in
                    // parallel mode, one otherwise.
                    if (activity.isParallel) {
                        if (activity.verses != null) {
                            activity.verses.clear();
                        }
                        if (activity.parallelVerses != null) {
                            activity.parallelVerses.clear();
                        }
                        activity.verses = newList.get(0).items;
                        activity.parallelVerses = newList.get(1).items;
                        // balanceParallelLists runs after both lists are assigned and before
                        // initVerseList builds the display.
                        BibleReading.balanceParallelLists(activity);
                    } else {
                        if (activity.verses != null) {
                            activity.verses.clear();
                        }
                        activity.verses = newList.get(0).items;
                    }
                    BibleReading.initVerseList(activity);

                }catch(Exception e){}
                break;
            }
            default:{

                AdUrlTask task=(AdUrlTask) target;
                WebView webView = task.webView;
                String adurl = (String) result;

                // Loads only when both the WebView and the built URL are non-null; otherwise
                // nothing happens.
                if (webView != null  && adurl != null) {
                    webView.loadUrl(adurl);



                }


                break;
            }

        }



    }

    @Override
    public void onPreExecute() {

        // Only modes 6 and 7 do more than call the superclass: they show their progress bar before
        // the background step, and their onPostExecute cases hide it again.
        switch (mode){
            case 0:{
                super.onPreExecute();

                break;
            }
            case 6:{

                super.onPreExecute();
                ShortTopicalBible activity = (ShortTopicalBible) target;

                // Runs on the main thread before doInBackground, so the bar is visible while the
                // raw resource is read.
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }

            case 8:{
                super.onPreExecute();

                break;
            }
            case 1:{
                super.onPreExecute();

                break;
            }
            case 2:{
                super.onPreExecute();

                break;
            }
            case 4:{
                super.onPreExecute();

                break;
            }
            case 5:{
                super.onPreExecute();

                break;
            }
            case 7:{

                super.onPreExecute();
                TopicalBibleViewer activity = (TopicalBibleViewer) target;
                // Shown on the main thread before the topical references and verse texts are
                // queried in the background.
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }

            case 9:{
                super.onPreExecute();

                break;
            }
            case 3:{
                super.onPreExecute();

                break;
            }
            default:{
                super.onPreExecute();

                break;
            }


        }

    }
}
