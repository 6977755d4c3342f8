/*
 * Stores reading-plan schedules and progress in SQLite, and derives everything else from the row
 * flags. onCreate seeds one plans row per key and calls populatePlan, which expands planChapters
 * into days and chapters rows; restartPlan reruns it inside a transaction. Progress flows upward
 * from a chapter: setChapterCompleted recounts the day's open chapters, then the plan's completed
 * days, then folds in updateStreak. It writes the plans row once and posts the plan id on
 * planChanges. The read helpers return fallback values instead of failing when a plan or reminder
 * row is absent.
 */
package calmevik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The reading plans database. plans holds one row per built-in plan (plan_key, title, length,
 * progress, pause flag and reading streak), days and chapters hold the plan's schedule, and
 * plan_reminders the daily reminder time of a plan. Every plan is created paused; activating it
 * in the plan's detail screen starts it.
 */
public final class CalmeVikStore extends SQLiteOpenHelper {

    /** Built-in plans in list order; the last one is the 365-day default. */
    public static final String[] PLAN_KEYS = {"ot", "nt", "lent", "psalms30", "proverbs31", "prayer30", "gospels_30",
            "psalms_proverbs_60", "youth_90", "leaders_180", "foundations_260", "bible_2y", "bible_1y"};

    /**
     * Book names in Bible order. Index i here matches CHAPTERS[i], and planChapters addresses
     * books by these indices, e.g. 18 is Psalms and 39 is Matthew.
     */
    public static final String[] BOOKS = {"Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges",
            "Ruth", "1 Samuel", "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra", "Nehemiah",
            "Esther", "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon", "Isaiah", "Jeremiah",
            "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos", "Obadiah", "Jonah", "Micah", "Nahum",
            "Habakkuk", "Zephaniah", "Haggai", "Zechariah", "Malachi", "Matthew", "Mark", "Luke", "John", "Acts",
            "Romans", "1 Corinthians", "2 Corinthians", "Galatians", "Ephesians", "Philippians", "Colossians",
            "1 Thessalonians", "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon", "Hebrews", "James",
            "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude", "Revelation"};

    /**
     * Chapter count of each book, parallel to BOOKS. addBooks loops from 1 to CHAPTERS[book], so
     * changing either array without the other misnames or drops chapters.
     */
    public static final int[] CHAPTERS = {50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150,
            31, 12, 8, 66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4,
            4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22};

    /** Chapters on prayer read by prayer30, one a day, as book index (0-based) and chapter. */
    public static final int[][] PRAYER_CHAPTERS = {{39, 6}, {41, 11}, {42, 17}, {18, 23}, {18, 51}, {26, 9}, {15, 1},
            {10, 8}, {48, 1}, {48, 3}, {49, 4}, {50, 1}, {58, 5}, {8, 2}, {13, 6}, {18, 86}, {18, 139}, {18, 91},
            {18, 103}, {18, 145}, {41, 18}, {43, 4}, {57, 4}, {51, 5}, {44, 8}, {31, 2}, {34, 3}, {18, 5}, {18, 27},
            {39, 26}};

    /** The id of the last plan whose progress changed; the plan screen refreshes on it. */
    public static final MutableLiveData<Long> planChanges = new MutableLiveData<>();

    public CalmeVikStore(Context context) {
        // Database file name and schema version 1; SQLiteOpenHelper runs onCreate only when this
        // database does not exist yet.
        super(context, "calmevik_plans.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE plans (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_key TEXT UNIQUE, title TEXT, total_days INTEGER, completed_days INTEGER DEFAULT 0, isFinished INTEGER DEFAULT 0, paused INTEGER DEFAULT 1, streak INTEGER DEFAULT 0, best_streak INTEGER DEFAULT 0, last_read TEXT)");
        db.execSQL("CREATE TABLE days (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day_number INTEGER, title TEXT, completed INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE chapters (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day_id INTEGER, book TEXT, chapter INTEGER, completed INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE plan_reminders (plan_id INTEGER PRIMARY KEY, hour INTEGER, minute INTEGER, enabled INTEGER DEFAULT 1, timezone TEXT)");
        // Every built-in plan is created with its default length and its whole schedule.
        for (String planKey : PLAN_KEYS) {
            int totalDays = defaultDays(planKey);
            ContentValues values = new ContentValues();
            values.put("plan_key", planKey);
            values.put("title", planTitle(planKey));
            values.put("total_days", totalDays);
            // AUTOINCREMENT ids follow PLAN_KEYS order, which is why getPlans, sorting by id,
            // reproduces the list order. The returned id ties the schedule rows written next to
            // this plan.
            long planId = db.insert("plans", null, values);
            populatePlan(db, planId, planKey, totalDays);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The default length of a plan, as PlanDialogListener's reset uses it. */
    public static int defaultDays(String planKey) {
        // Any key not listed, including bible_1y, falls to 365 days. planTitle and planChapters
        // use the same default, so an unknown key becomes the whole-Bible plan.
        switch (planKey) {
            case "ot":
            case "leaders_180":
                return 180;
            case "nt":
            case "youth_90":
                return 90;
            case "lent":
                return 40;
            case "psalms30":
            case "prayer30":
            case "gospels_30":
                return 30;
            case "proverbs31":
                return 31;
            case "psalms_proverbs_60":
                return 60;
            case "foundations_260":
                return 260;
            case "bible_2y":
                return 730;
            default:
                return 365;
        }
    }

    public static String planTitle(String planKey) {
        switch (planKey) {
            case "ot":
                return "Old Testament in 180 Days";
            case "nt":
                return "New Testament in 90 Days";
            case "lent":
                return "Lent: 40 Days with Jesus";
            case "psalms30":
                return "Psalms in 30 Days";
            case "proverbs31":
                return "Proverbs in a Month";
            case "prayer30":
                return "30 Days of Prayer";
            case "gospels_30":
                return "The Gospels in 30 Days";
            case "psalms_proverbs_60":
                return "Psalms & Proverbs in 60 Days";
            case "youth_90":
                return "Youth Plan: 90 Days";
            case "leaders_180":
                return "Leaders Plan: 180 Days";
            case "foundations_260":
                return "Foundations: 260 Days";
            case "bible_2y":
                return "The Bible in 2 Years";
            default:
                return "The Bible in a Year";
        }
    }

    /** Adds every chapter of the books from first to last (0-based, inclusive) to the list. */
    public static void addBooks(ArrayList<BookChapter> list, int first, int last) {
        // Example: addBooks(list, 19, 19) appends Proverbs 1 through Proverbs 31. An index outside
        // 0..65 throws ArrayIndexOutOfBoundsException.
        for (int book = first; book <= last; book++) {
            for (int chapter = 1; chapter <= CHAPTERS[book]; chapter++) {
                list.add(new BookChapter(BOOKS[book], chapter));
            }
        }
    }

    /** The chapters a plan reads, in reading order. */
    public static ArrayList<BookChapter> planChapters(String planKey) {
        ArrayList<BookChapter> list = new ArrayList<>();
        // Every branch adds at least one chapter and the default adds all 66 books, so the list is
        // never empty, which populatePlan relies on when it reads chapters.get(start).
        switch (planKey) {
            case "ot":
                addBooks(list, 0, 38);
                break;
            case "nt":
            // foundations_260 reads the same New Testament chapters as nt; only its length from
            // defaultDays differs, so each of its days covers fewer chapters.
            case "foundations_260":
                addBooks(list, 39, 65);
                break;
            case "lent":
            case "gospels_30":
                addBooks(list, 39, 42);
                break;
            case "psalms30":
                addBooks(list, 18, 18);
                break;
            case "proverbs31":
                addBooks(list, 19, 19);
                break;
            case "prayer30":
                // Each entry is read as {book index, chapter}, giving exactly 30 single chapters
                // for a 30-day plan.
                for (int[] entry : PRAYER_CHAPTERS) {
                    list.add(new BookChapter(BOOKS[entry[0]], entry[1]));
                }
                break;
            case "psalms_proverbs_60":
                addBooks(list, 18, 19);
                break;
            case "youth_90":
                // Proverbs, then the Gospels, Acts and the letters.
                addBooks(list, 19, 19);
                addBooks(list, 39, 65);
                break;
            case "leaders_180":
                // Exodus to 2 Kings, Nehemiah, Proverbs, then the New Testament.
                addBooks(list, 1, 11);
                addBooks(list, 15, 15);
                addBooks(list, 19, 19);
                addBooks(list, 39, 65);
                break;
            default:
                addBooks(list, 0, 65);
        }
        return list;
    }

    /**
     * Writes the days and chapters of a plan: the plan's chapters are spread evenly over totalDays
     * days, and a plan with fewer chapters than days reads a chapter again rather than leave a day
     * empty. Runs on the handle given, so a caller's transaction covers it.
     */
    public static void populatePlan(SQLiteDatabase db, long planId, String planKey, int totalDays) {
        ArrayList<BookChapter> chapters = planChapters(planKey);
        int count = chapters.size();
        for (int day = 0; day < totalDays; day++) {
            // Day d covers the chapters from d*count/totalDays up to (d+1)*count/totalDays,
            // rounded down, and the long cast keeps the product from overflowing int. Example for
            // psalms30, 150 chapters over 30 days: day 0 gets indices 0..4, titled Psalms 1-5, and
            // the last day ends exactly at 150.
            int start = (int) ((long) day * count / totalDays);
            // When a day's share rounds to zero chapters, start+1 forces one. Example: Proverbs
            // (31 chapters) restarted at 62 days gives day 0 start 0 and end 1, and day 1 start 0
            // and end max(1, 1) = 1, so Proverbs 1 is read twice. A totalDays of 0 writes no days
            // at all.
            int end = Math.max((int) ((long) (day + 1) * count / totalDays), start + 1);
            BookChapter first = chapters.get(start);
            BookChapter last = chapters.get(end - 1);
            String title;
            // Titles take three forms: a single chapter like Psalms 1, a range in one book like
            // Psalms 1-5, or a range across books like Matthew 28 - Mark 2.
            if (start == end - 1) {
                title = first.name + " " + first.chapter;
            } else if (first.name.equals(last.name)) {
                title = first.name + " " + first.chapter + "-" + last.chapter;
            } else {
                title = first.name + " " + first.chapter + " - " + last.name + " " + last.chapter;
            }
            ContentValues dayValues = new ContentValues();
            dayValues.put("plan_id", planId);
            dayValues.put("day_number", day + 1);
            dayValues.put("title", title);
            dayValues.put("completed", 0);
            // Each day's id becomes the day_id of its chapters, which is how getChaptersForDay and
            // setChapterCompleted find them.
            long dayId = db.insert("days", null, dayValues);
            for (int i = start; i < end; i++) {
                ContentValues chapterValues = new ContentValues();
                chapterValues.put("plan_id", planId);
                chapterValues.put("day_id", dayId);
                chapterValues.put("book", chapters.get(i).name);
                chapterValues.put("chapter", chapters.get(i).chapter);
                chapterValues.put("completed", 0);
                db.insert("chapters", null, chapterValues);
            }
        }
    }

    /** Rebuilds a plan's schedule with a new length and clears its progress. */
    public final void restartPlan(long planId, int totalDays) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The key is read first because populatePlan needs it to rebuild the same chapter
            // list. An unknown planId leaves planKey null, the transaction is never marked
            // successful, and nothing changes.
            String planKey = null;
            Cursor cursor = db.rawQuery("SELECT plan_key FROM plans WHERE id=?", new String[]{String.valueOf(planId)});
            if (cursor.moveToFirst()) {
                planKey = cursor.getString(0);
            }
            cursor.close();
            if (planKey != null) {
                // Old chapters and days are dropped and regenerated rather than edited, so every
                // chapter and day starts open again. streak, best_streak, last_read and paused are
                // left as they are.
                db.delete("chapters", "plan_id=?", new String[]{String.valueOf(planId)});
                db.delete("days", "plan_id=?", new String[]{String.valueOf(planId)});
                ContentValues values = new ContentValues();
                values.put("completed_days", 0);
                values.put("total_days", totalDays);
                values.put("isFinished", 0);
                db.update("plans", values, "id=?", new String[]{String.valueOf(planId)});
                populatePlan(db, planId, planKey, totalDays);
                db.setTransactionSuccessful();
            }
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran, so an exception from
            // populatePlan rolls back the deletes as well.
            db.endTransaction();
        }
    }

    /** All plans in list order, each as its progress. */
    public final ArrayList<PlanProgress> getPlans() {
        ArrayList<PlanProgress> plans = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, total_days, completed_days, title FROM plans ORDER BY id", null);
        while (cursor.moveToNext()) {
            // The constructor takes total_days, completed_days, id, title in that order, which is
            // not the SELECT order.
            plans.add(new PlanProgress(cursor.getInt(1), cursor.getInt(2), cursor.getLong(0), cursor.getString(3)));
        }
        cursor.close();
        return plans;
    }

    /** The plan's progress, or null for an unknown plan id. */
    public final PlanProgress getProgress(long planId) {
        PlanProgress progress = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT total_days, completed_days, title FROM plans WHERE id=?", new String[]{String.valueOf(planId)});
        if (cursor.moveToFirst()) {
            progress = new PlanProgress(cursor.getInt(0), cursor.getInt(1), planId, cursor.getString(2));
        }
        cursor.close();
        return progress;
    }

    public final ArrayList<DayEntry> getDays(long planId) {
        ArrayList<DayEntry> days = new ArrayList<>();
        // Rows come ordered by day_number. Each DayEntry gets the planId it was asked for, since
        // the query does not select plan_id.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, day_number, title, completed FROM days WHERE plan_id=? ORDER BY day_number", new String[]{String.valueOf(planId)});
        while (cursor.moveToNext()) {
            DayEntry day = new DayEntry();
            day.dayId = cursor.getLong(0);
            day.dayNumber = cursor.getInt(1);
            day.title = cursor.getString(2);
            day.completed = cursor.getInt(3);
            day.planId = planId;
            days.add(day);
        }
        cursor.close();
        return days;
    }

    /** The chapters of one day, each a Map with book (String), chapter (Integer), id (Long) and completed (Integer). */
    public final ArrayList getChaptersForDay(long dayId) {
        ArrayList chapters = new ArrayList();
        // Ordering by id returns chapters in the order populatePlan inserted them, which is
        // reading order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, book, chapter, completed FROM chapters WHERE day_id=? ORDER BY id", new String[]{String.valueOf(dayId)});
        while (cursor.moveToNext()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", Long.valueOf(cursor.getLong(0)));
            map.put("book", cursor.getString(1));
            map.put("chapter", Integer.valueOf(cursor.getInt(2)));
            map.put("completed", Integer.valueOf(cursor.getInt(3)));
            chapters.add(map);
        }
        cursor.close();
        return chapters;
    }

    /**
     * Marks one chapter done or open, then brings its day's flag, the plan's completed days and
     * finished flag up to date. Marking a chapter done also counts today in the reading streak.
     */
    public final void setChapterCompleted(long chapterId, boolean completed) {
        SQLiteDatabase db = getWritableDatabase();
        // An unknown chapter id returns before any write and posts nothing.
        Cursor cursor = db.rawQuery("SELECT plan_id, day_id FROM chapters WHERE id=?", new String[]{String.valueOf(chapterId)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        long planId = cursor.getLong(0);
        long dayId = cursor.getLong(1);
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("completed", completed ? 1 : 0);
        db.update("chapters", values, "id=?", new String[]{String.valueOf(chapterId)});

        // The day's flag is recomputed from its open chapters rather than toggled, so unchecking
        // any chapter reopens a completed day. Example: a day with three chapters, two of them
        // done, becomes completed when the third is marked.
        Cursor open = db.rawQuery("SELECT COUNT(*) FROM chapters WHERE day_id=? AND completed=0", new String[]{String.valueOf(dayId)});
        open.moveToFirst();
        int openCount = open.getInt(0);
        open.close();
        ContentValues dayValues = new ContentValues();
        dayValues.put("completed", openCount == 0 ? 1 : 0);
        db.update("days", dayValues, "id=?", new String[]{String.valueOf(dayId)});

        // Completed days are counted again from the days table, so repeated toggles cannot drift
        // the stored total. With totalDays 30, the count reaching 30 sets isFinished to 1, and any
        // reopened day clears it.
        Cursor done = db.rawQuery("SELECT COUNT(*) FROM days WHERE plan_id=? AND completed=1", new String[]{String.valueOf(planId)});
        done.moveToFirst();
        int completedDays = done.getInt(0);
        done.close();
        // getProgress only supplies totalDays here; if the plan row is gone, isFinished is written
        // as 0.
        PlanProgress progress = getProgress(planId);
        ContentValues planValues = new ContentValues();
        planValues.put("completed_days", completedDays);
        planValues.put("isFinished", progress != null && completedDays >= progress.totalDays ? 1 : 0);
        // updateStreak adds its columns to planValues instead of writing them, so the single
        // update below stores completion and streak together. Unmarking a chapter never changes
        // the streak.
        if (completed) {
            updateStreak(db, planId, planValues);
        }
        db.update("plans", planValues, "id=?", new String[]{String.valueOf(planId)});
        // postValue may be called from any thread. Observers get the latest id on the main thread,
        // and several quick posts can collapse into one delivery.
        planChanges.postValue(planId);
    }

    /** Marks the first open chapter of a plan with this book and chapter as read. */
    public final void markChapterRead(long planId, String book, int chapter) {
        // ORDER BY id LIMIT 1 picks the earliest open occurrence, so in a plan that repeats a
        // chapter across days each reading ticks the next copy. With no open match, nothing
        // happens.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM chapters WHERE plan_id=? AND book=? AND chapter=? AND completed=0 ORDER BY id LIMIT 1",
                new String[]{String.valueOf(planId), book, String.valueOf(chapter)});
        if (cursor.moveToFirst()) {
            long chapterId = cursor.getLong(0);
            cursor.close();
            setChapterCompleted(chapterId, true);
            return;
        }
        cursor.close();
    }

    /**
     * Reading on the day after the last reading day adds one to the streak, reading again on the
     * same day keeps it, and any longer gap starts it again at 1.
     */
    public final void updateStreak(SQLiteDatabase db, long planId, ContentValues planValues) {
        // Dates are local calendar days, kept as yyyy-MM-dd text in Locale.US so the strings
        // compared with last_read keep the same digits in any locale. Calendar.add rolls correctly
        // across month and year ends.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String today = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = format.format(calendar.getTime());
        Cursor cursor = db.rawQuery("SELECT streak, best_streak, last_read FROM plans WHERE id=?", new String[]{String.valueOf(planId)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        int streak = cursor.getInt(0);
        int bestStreak = cursor.getInt(1);
        String lastRead = cursor.getString(2);
        cursor.close();
        // A second chapter on the same day returns without adding streak columns, so the day
        // counts once.
        if (today.equals(lastRead)) {
            return;
        }
        // Example: last_read yesterday with streak 4 and best 4 gives 5 and 5. A null last_read,
        // as on a plan never read, or an older date restarts the streak at 1 and keeps the best.
        streak = yesterday.equals(lastRead) ? streak + 1 : 1;
        planValues.put("streak", streak);
        planValues.put("best_streak", Math.max(streak, bestStreak));
        planValues.put("last_read", today);
    }

    public final int getStreak(long planId) {
        return readPlanInt("streak", planId);
    }

    public final int getBestStreak(long planId) {
        return readPlanInt("best_streak", planId);
    }

    public final boolean isPaused(long planId) {
        return readPlanInt("paused", planId) == 1;
    }

    public final int readPlanInt(String column, long planId) {
        int value = 0;
        // The column name is spliced into the SQL text, so it must be a real plans column. An
        // unknown plan id yields 0, which makes isPaused false for it even though new rows default
        // to paused 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM plans WHERE id=?", new String[]{String.valueOf(planId)});
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    public final void setPaused(long planId, boolean paused) {
        ContentValues values = new ContentValues();
        values.put("paused", paused ? 1 : 0);
        getWritableDatabase().update("plans", values, "id=?", new String[]{String.valueOf(planId)});
    }

    /** True when the plan has a reminder row that is switched on. */
    public final boolean isReminderEnabled(long planId) {
        return readReminderInt("enabled", planId, 0) == 1;
    }

    public final boolean hasReminder(long planId) {
        // Gives the same answer as isReminderEnabled, so a switched-off reminder row counts as no
        // reminder.
        return isReminderEnabled(planId);
    }

    public final void setReminderEnabled(long planId, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        // This only updates an existing plan_reminders row. When the plan has none, no row is
        // inserted and the reminder still reads as off.
        getWritableDatabase().update("plan_reminders", values, "plan_id=?", new String[]{String.valueOf(planId)});
    }

    public final int getReminderHour(long planId) {
        // Without a reminder row the time reads as 7:00: hour 7 here and minute 0 below.
        return readReminderInt("hour", planId, 7);
    }

    public final int getReminderMinute(long planId) {
        return readReminderInt("minute", planId, 0);
    }

    public final int readReminderInt(String column, long planId, int fallback) {
        int value = fallback;
        // Same pattern as readPlanInt, against plan_reminders, with the column spliced into the
        // SQL. The fallback is returned when the plan has no row.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM plan_reminders WHERE plan_id=?", new String[]{String.valueOf(planId)});
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    /** The reminder's time zone; an empty or missing one is the device's. */
    public final String getTimezone(long planId) {
        String timezone = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT timezone FROM plan_reminders WHERE plan_id=?", new String[]{String.valueOf(planId)});
        if (cursor.moveToFirst()) {
            timezone = cursor.getString(0);
        }
        cursor.close();
        if (timezone == null || timezone.isEmpty()) {
            timezone = TimeZone.getDefault().getID();
        }
        return timezone;
    }

    /** Ids of the plans whose reminder is switched on. */
    public final ArrayList<Long> getReminderPlanIds() {
        ArrayList<Long> ids = new ArrayList<>();
        // Rows with enabled 0 stay in the table but are left out here.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT plan_id FROM plan_reminders WHERE enabled=1", null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }
}
