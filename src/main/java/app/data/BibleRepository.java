/*
 * Reads Bible text, book metadata and quiz questions for the app, and also serves as a Glide
 * ModelLoaderFactory whose loader depends on kind. Verse text comes from per-version SQLite files
 * named "bible_<version>", opened through BibleTextDatabaseHelper. Book names, counts and numbers
 * come from JSON arrays in raw resources, and each lookup reads the whole resource and scans it
 * from the start. Color and note edits go to every "bible_" database found on the device, matched
 * by the book "count" value that getBookNumber finds for a name. Two static helpers turn
 * epoch-millisecond timestamps into readable labels.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.quiz.QuizQuestion;
import app.ui.BibleTextDatabaseHelper;
import app.ui.VerseItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import loaders.ContextDataLoader;
import loaders.ResourceIdLoader;

public final class BibleRepository implements ModelLoaderFactory {
    public static boolean initialized = false;
    public static boolean ready = false;
    public static boolean loaded = false;
    /**
     * Only build reads kind. updateColorCode and updateNotes create throwaway instances with kind
     * 3 just for getBookNumber, and build would send 3 to its default branch.
     */
    public final int kind;
    public final Context context;

    public BibleRepository(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Parses timestamp as epoch milliseconds and compares only the yyyy-MM-dd form in the default
     * time zone, so any moment on the current calendar day gives "Today" and any moment on the
     * previous day gives "Yesterday". A non-numeric string throws NumberFormatException to the
     * caller, because nothing here catches it.
     */
    public static String formatDate(String timestamp) {
        Format dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        long variationTime = Long.parseLong(timestamp);

        String todayCalendar = dateFormat.format(now);
        String variationDate = dateFormat.format(variationTime);

        if (todayCalendar.equals(variationDate)) {
            return "Today";
        } else {
            calendar.setTimeInMillis(now);
            // Calendar is lenient by default, so setting day-of-year to 0 on the first day of a
            // year rolls back to the last day of the previous year, and "Yesterday" still works
            // across the year boundary.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            if (dateFormat.format(calendar.getTimeInMillis()).equals(variationDate)) {
                return "Yesterday";
            } else {
                // Other dates use the default locale's weekday and month names, with a space
                // before the comma as the pattern is written.
                Format dateFormatter = new SimpleDateFormat("E , MMM d yyyy");
                return dateFormatter.format(variationTime);
            }
        }
    }

    /**
     * Checks run from the most recent case to the oldest and the first match wins, and any
     * exception yields an empty string. For example, 90 minutes ago on the same day gives a
     * difference of 5,400,000 ms, which is past the one-hour test and isToday, so the result is
     * "Today at HH:mm". A timestamp 45 days back gives days = 45 and months = 1, so the result is
     * "Last month".
     */
    public static String formatTimeAgo(long timestamp) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long timeDifference = currentTimeMillis - timestamp;
            // Every unit uses truncating integer division of the elapsed milliseconds, so days
            // counts whole 24-hour spans, not calendar days. For example, 59 minutes 59 seconds
            // gives minutes = 59.
            long minutes = timeDifference / (1000 * 60);
            long hours = timeDifference / (1000 * 60 * 60);
            long days = timeDifference / (1000 * 60 * 60 * 24);
            long weeks = days / 7;
            long months = days / 30;
            long years = days / 365;

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String formattedTime = formatter.format(new java.util.Date(timestamp));

            Calendar now = Calendar.getInstance();
            Calendar notificationCal = Calendar.getInstance();
            notificationCal.setTimeInMillis(timestamp);

            boolean isToday = now.get(Calendar.YEAR) == notificationCal.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == notificationCal.get(Calendar.DAY_OF_YEAR);
            // Moving now back one day makes the next test compare against yesterday's date. now is
            // not used for anything else after this.
            now.add(Calendar.DAY_OF_YEAR, -1);
            boolean isYesterday = now.get(Calendar.YEAR) == notificationCal.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == notificationCal.get(Calendar.DAY_OF_YEAR);

            // A timestamp in the future gives a negative difference, which also lands here as
            // "Just now".
            if (timeDifference < 60 * 1000) {
                return "Just now";
            } else if (timeDifference < 60 * 60 * 1000) {
                return minutes == 1 ? "1 min ago" : minutes + " mins ago";
            } else if (isToday) {
                return "Today at " + formattedTime;
            } else if (isYesterday) {
                return "Yesterday at " + formattedTime;
            } else if (days < 7) {
                return days + " days ago at " + formattedTime;
            } else if (days < 30) {
                // weeks is days / 7, so 7 to 13 days gives "Last week" and 14 to 29 days gives 2
                // to 4 weeks.
                return weeks == 1 ? "Last week" : weeks + " weeks ago";
            } else if (days < 365) {
                // months is days / 30, so 30 to 59 days gives "Last month" and 360 to 364 days
                // gives "12 months ago".
                return months == 1 ? "Last month" : months + " months ago";
            } else {
                return years == 1 ? "Last year" : years + " years ago";
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns one VerseItem for each row of the given book and chapter in "bible_<version>", in
     * the order the cursor yields them. Every named case builds the same "bible_" + version name
     * that the default branch builds, so any version string maps to its own file name.
     */
    public ArrayList getVerses(String book, String chapter, String version) {
        ArrayList verses = new ArrayList();
        BibleTextDatabaseHelper myDatabaseHelper;

        switch (version) {
            case "kjv":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_kjv");
                break;
            case "nkjv":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_nkjv");
                break;
            case "amp":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_amp");
                break;
            case "csb":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_csb");
                break;
            case "esv":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_esv");
                break;
            case "niv":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_niv");
                break;
            case "msg":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_msg");
                break;
            case "nlt":
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_nlt");
                break;
            default:
                myDatabaseHelper = new BibleTextDatabaseHelper(context, "bible_" + version);
        }
        // A version that is not installed gives no verses; opening it would leave an empty file behind.
        if (!context.getDatabasePath("bible_" + version).exists()) return verses;


        try {
            // A non-numeric chapter throws here; the exception is caught below and an empty list
            // is returned. Parsing and re-stringifying normalizes the value, so "03" is queried as
            // "3".
            int chapterInt = Integer.parseInt(chapter);
            SQLiteDatabase database = myDatabaseHelper.getReadableDatabase();
            // book is bound exactly as passed, with no lookup. The caller must supply the value
            // stored in the table's book column.
            Cursor cursor = database.rawQuery("SELECT content,verse,colorcode,notes,isBookMarked FROM bible where book = ? and chapter = ?", new String[]{String.valueOf(book), String.valueOf(chapterInt)});
            if (cursor.moveToFirst()) {
                do {
                    String verse = cursor.getString(cursor.getColumnIndexOrThrow("verse"));
                    // Rows whose verse is "0" are skipped, so they never appear in the list.
                    if (!verse.equals("0")) {
                        String verseText = cursor.getString(cursor.getColumnIndexOrThrow("content")).trim();
                        String colorCode = cursor.getString(cursor.getColumnIndexOrThrow("colorcode"));
                        String notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
                        boolean isBookMarked = cursor.getInt(cursor.getColumnIndexOrThrow("isBookMarked")) != 0;
                        // The content gets the two-entity prefix and is parsed as HTML. Newlines
                        // are then removed, each space plus three no-break spaces plus space
                        // becomes one space, and String.trim removes only characters up to U+0020.
                        verses.add(new VerseItem(Html.fromHtml("&#160&#160" + verseText).toString().replaceAll("\n", "").replaceAll(" \u00A0\u00A0\u00A0 ", " ").trim(), verse, colorCode, notes, isBookMarked));
                    }

                } while (cursor.moveToNext());
            }
            // An exception anywhere above skips both closes; it is printed and the verses gathered
            // so far are returned.
            cursor.close();
            myDatabaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verses;
    }

    /**
     * Reads the named asset byte by byte and decodes it with the platform default charset. If the
     * open fails, inputStream stays null and the read throws. That exception is caught by the
     * generic catch, so a missing asset yields an empty string.
     */
    public String readAsset(String filename) {
        InputStream inputStream = null;

        try {
            inputStream = context.getResources().getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputStream.toString();
    }

    /**
     * Maps a "count" value to its "englishBook" name using the same raw resource that
     * readBibleJson("all") opens. Returns an empty string when no entry matches or the JSON fails
     * to parse.
     */
    public String getBookName(String bookCount) {
        InputStream inputStream = context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String bookName = "";
        try {
            JSONArray jsonArray = new JSONArray(outputStream.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is re-serialized and parsed again into an equal object, and only
                // the "count" and "englishBook" fields are read from it.
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                if (jsonObject.getString("count").equals(bookCount)) {
                    bookName = jsonObject.getString("englishBook");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookName;
    }

    /**
     * Searches only the list picked by the "oldOrNew" preference (default "old"), so a book from
     * the other testament is not found. Unlike getBookNumber, which returns an empty string, this
     * method returns null when nothing matches.
     */
    public String getBookCount(String bookName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("testament", Context.MODE_PRIVATE);
        String testament = sharedPreferences.getString("oldOrNew", "old");

        try {
            String bibleJson = readBibleJson(testament);
            JSONArray jsonArray = new JSONArray(bibleJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                if (jsonObject.getString("englishBook").equals(bookName)) {
                    return jsonObject.getString("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the "count" field, not "number", of the first entry whose "englishBook" exactly
     * equals bookName, searching the full list. Returns an empty string if there is no match.
     * updateColorCode and updateNotes bind this result as the book column.
     */
    public String getBookNumber(String bookName) {
        InputStream inputStream = context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String chapterCount = "";
        try {
            JSONArray jsonArray = new JSONArray(outputStream.toString());
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                if (jsonObject.getString("englishBook").equals(bookName)) {
                    chapterCount = jsonObject.getString("count");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapterCount;
    }

    /**
     * Only the stored name is lowercased, so a prefix containing capitals never matches. The first
     * entry in array order wins, so when two names start with the same prefix the earlier one is
     * returned. An empty prefix matches the first entry, since every string starts with "".
     */
    public String getBookNumberByPrefix(String prefix) {
        InputStream inputStream = context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String chapterCount = "";
        try {
            JSONArray jsonArray = new JSONArray(outputStream.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                if (jsonObject.getString("englishBook").toLowerCase().startsWith(prefix)) {
                    chapterCount = jsonObject.getString("count");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapterCount;
    }

    /**
     * Returns the parsed "number" field of the first exact name match, or 0 if there is none. A
     * non-integer "number" throws NumberFormatException, which the JSONException catch does not
     * handle, so it reaches the caller.
     */
    public int getChapterCount(String bookName) {
        InputStream inputStream = context.getResources().openRawResource(2131820544);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int bookNumber = 0;
        try {
            JSONArray jsonArray = new JSONArray(outputStream.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(i)));
                if (jsonObject.getString("englishBook").equals(bookName)) {
                    bookNumber = Integer.parseInt(jsonObject.getString("number"));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookNumber;
    }

    /**
     * "all" and "old" each select their own resource, and any other value, including an unexpected
     * spelling, falls through to the third. A null list throws NullPointerException on equals.
     */
    public String readBibleJson(String list) {
        InputStream inputStream = null;
        if (list.equals("all")) {
            inputStream = context.getResources().openRawResource(2131820544);
        } else if (list.equals("old")) {
            inputStream = context.getResources().openRawResource(2131820548);
        } else {
            inputStream = context.getResources().openRawResource(2131820549);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputStream.toString();
    }

    /**
     * Indices 1 to 18 each map to their own drawable; any out-of-range index gets the drawable
     * for 1.
     */
    public Drawable getDrawableForIndex(int index) {
        if (index == 1) {
            return context.getResources().getDrawable(2131165649);
        } else if (index == 2) {
            return context.getResources().getDrawable(2131165659);
        } else if (index == 3) {
            return context.getResources().getDrawable(2131165660);
        } else if (index == 4) {
            return context.getResources().getDrawable(2131165661);
        } else if (index == 5) {
            return context.getResources().getDrawable(2131165662);
        } else if (index == 6) {
            return context.getResources().getDrawable(2131165663);
        } else if (index == 7) {
            return context.getResources().getDrawable(2131165664);
        } else if (index == 8) {
            return context.getResources().getDrawable(2131165665);
        } else if (index == 9) {
            return context.getResources().getDrawable(2131165666);
        } else if (index == 10) {
            return context.getResources().getDrawable(2131165650);
        } else if (index == 11) {
            return context.getResources().getDrawable(2131165651);
        } else if (index == 12) {
            return context.getResources().getDrawable(2131165652);
        } else if (index == 13) {
            return context.getResources().getDrawable(2131165653);
        } else if (index == 14) {
            return context.getResources().getDrawable(2131165654);
        } else if (index == 15) {
            return context.getResources().getDrawable(2131165655);
        } else if (index == 16) {
            return context.getResources().getDrawable(2131165656);
        } else if (index == 17) {
            return context.getResources().getDrawable(2131165657);
        } else if (index == 18) {
            return context.getResources().getDrawable(2131165658);
        } else {
            return context.getResources().getDrawable(2131165649);
        }
    }

    /**
     * Returns an unopened helper for each matching file in the app's databases directory. The list
     * is empty when the directory is missing or cannot be listed, and its order follows
     * File.listFiles, which guarantees none.
     */
    public ArrayList getBibleDatabases() {
        ArrayList databases = new ArrayList();
        List<String> bibleDatabases = new ArrayList<String>();
        //checking if the device has database or not
        File databaseDir = new File(context.getApplicationInfo().dataDir + "/databases");
        if (databaseDir.exists()) {


            File[] files = databaseDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    // SQLite journal, write-ahead-log and shared-memory files share the database's
                    // name prefix, so they are dropped along with names containing "sample" or "names".
                    if (fileName.startsWith("bible_") && !fileName.contains("sample") && !fileName.contains("journal") && !fileName.endsWith("-wal") && !fileName.endsWith("-shm") && !fileName.contains("names")) {
                        bibleDatabases.add(fileName);
                    }
                }
            }
        }


        for (String databaseName : bibleDatabases) {
            databases.add(new BibleTextDatabaseHelper(context, databaseName));
        }

        return databases;
    }

    /**
     * Keeps questions whose trimmed "difficulty" equals the "quiz_level" preference (default "1"),
     * then returns up to ten of them, chosen at random without repeats. Returns an empty list when
     * parsing fails or no question matches that level.
     */
    public ArrayList getQuizQuestions() {
        ArrayList quizQuestions = new ArrayList();

        JSONArray jsonArrayForQuestion = new JSONArray();
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("quizLevelSharePrefs", Context.MODE_PRIVATE);
        ArrayList quezDifficultyLevels = new ArrayList();
        String currentQuizDifficultyLevel = sharedPreferences1.getString("quiz_level", "1");

        try {
            InputStream inputStream = context.getResources().openRawResource(2131820562);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int i;
            try {
                i = inputStream.read();
                while (i != -1) {
                    outputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String jsonForQuezList = outputStream.toString();
            JSONArray jsonQuizList = new JSONArray(jsonForQuezList);
            for (i = 0; i < jsonQuizList.length(); i++) {
                JSONObject jsonObject = jsonQuizList.getJSONObject(i);
                // Trimming means a stored " 2 " matches a level of "2", but the preference value
                // itself is compared untrimmed.
                String difficultyLevel = jsonObject.getString("difficulty").trim();

                // Add to difficulty levels list if not already present

                if (!quezDifficultyLevels.contains(difficultyLevel)) {

                    // The collected levels are used only in the log output below.
                    quezDifficultyLevels.add(difficultyLevel);
                }

                // Only add questions that match the current selected difficulty level
                if (difficultyLevel.equals(currentQuizDifficultyLevel)) {

                    jsonArrayForQuestion.put(jsonQuizList.getJSONObject(i));
                }
            }

            android.util.Log.d("QUIZ_DATA", "Found " + jsonArrayForQuestion.length() + " questions for level " + currentQuizDifficultyLevel);
            android.util.Log.d("QUIZ_DATA", "Available difficulty levels: " + quezDifficultyLevels.toString());
        } catch (Exception e) {
            android.util.Log.e("QUIZ_DATA", "Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            return quizQuestions;
        }

        if (jsonArrayForQuestion.length() == 0) {
            android.util.Log.e("QUIZ_DATA", "No questions found for level " + currentQuizDifficultyLevel);
            return quizQuestions;
        }

        try {
            // Determine how many questions to take (max 10 or available ones)
            int questionsToTake = Math.min(10, jsonArrayForQuestion.length());
            HashSet<Integer> randomIndexes = new HashSet<>();
            Random random = new Random();

            // Generate random unique indices
            while (randomIndexes.size() < questionsToTake && randomIndexes.size() < jsonArrayForQuestion.length()) {
                int randomIndex = random.nextInt(jsonArrayForQuestion.length());
                if (randomIndexes.add(randomIndex)) {  // add() returns true if the element was not already in the set
                    // A question missing a required field throws here, and the catch below returns
                    // the questions added before it.
                    JSONObject jsonObject = jsonArrayForQuestion.getJSONObject(randomIndex);
                    String question = jsonObject.getString("question");
                    String correctAnswer = jsonObject.getString("correctAnswer");
                    // Unlike the filter above, this reads difficulty untrimmed, so the
                    // QuizQuestion keeps any surrounding spaces.
                    String difficulty = jsonObject.getString("difficulty");
                    JSONArray optionsArray = jsonObject.getJSONArray("optionsArray");
                    ArrayList<String> options = new ArrayList<>();
                    for (int j = 0; j < optionsArray.length(); j++) {
                        options.add(optionsArray.getString(j));
                    }

                    // Create and add the new QuizQuestion object
                    QuizQuestion quizQuestion = new QuizQuestion(question, options, correctAnswer, difficulty);

                    quizQuestions.add(quizQuestion);
                }
            }

            android.util.Log.d("QUIZ_DATA", "Successfully loaded " + quizQuestions.size() + " questions");
        } catch (Exception e) {
            android.util.Log.e("QUIZ_DATA", "Error creating question list: " + e.getMessage());
            e.printStackTrace();
        }

        return quizQuestions;

    }

    /**
     * Sets colorcode on the matching row in every installed bible_ database. A failure in one
     * database is printed and the loop moves on to the next, so some databases may be updated and
     * others not.
     */
    public void updateColorCode(String bookName, String chapter, String verse, String intColorCode) {
        ArrayList databases = getBibleDatabases();
        Iterator iterator = databases.iterator();
        while (iterator.hasNext()) {
            BibleTextDatabaseHelper myDatabaseHelper = (BibleTextDatabaseHelper) iterator.next();

            try {
                // The open handle is stored in the helper's database field and closed after the
                // update. An exception skips that close.
                myDatabaseHelper.database = myDatabaseHelper.getWritableDatabase();
                // The book value is the "count" field that getBookNumber finds for bookName. A
                // throwaway repository of kind 3 does the lookup.
                String bookNameString = new BibleRepository(myDatabaseHelper.context, 3).getBookNumber(bookName);
                // When bookName is unknown, getBookNumber returns an empty string, so the update
                // binds "" as the book.
                String[] args = new String[]{bookNameString, chapter, verse};
                ContentValues values = new ContentValues();
                values.put("colorcode", intColorCode);
                String query = "book  = ? AND  chapter  = ? AND  verse  = ?";
                myDatabaseHelper.database.update("bible", values, query, args);
                myDatabaseHelper.database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same per-database update as updateColorCode, with the book value from getBookNumber.
     */
    public void updateNotes(String bookName, String chapter, String verse, String notes) {
        ArrayList databases = getBibleDatabases();
        Iterator iterator = databases.iterator();
        while (iterator.hasNext()) {
            BibleTextDatabaseHelper myDatabaseHelper = (BibleTextDatabaseHelper) iterator.next();

            try {
                myDatabaseHelper.database = myDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The new notes overwrite whatever was stored. A null value is stored as SQL NULL
                // by ContentValues.
                values.put("notes", notes);
                SQLiteDatabase database = myDatabaseHelper.database;
                String query = "book  = ? AND  chapter  = ? AND  verse  = ?";
                String bookNameString = new BibleRepository(myDatabaseHelper.context, 3).getBookNumber(bookName);
                String[] args = new String[]{bookNameString, chapter, verse};
                database.update("bible", values, query, args);
                myDatabaseHelper.database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Kind 0 yields ContextDataLoader with 0. Kind 1 wraps Glide's
        // Integer-to-AssetFileDescriptor loader from the registry in a ResourceIdLoader. Every
        // other kind yields ContextDataLoader with 2.
        switch (kind) {
            case 0:
                return new ContextDataLoader(context, 0);
            case 1:
                return new ResourceIdLoader(context, registry.build(Integer.class, AssetFileDescriptor.class));
            default:
                return new ContextDataLoader(context, 2);
        }
    }

    /**
     * No resources are held by the factory, so there is nothing to release.
     */
    @Override
    public void teardown() {
    }
}
