/*
 * Tests the verse-of-the-day screen against the entries in the raw vod JSON, its time-of-day
 * greeting, sharing, closing through the interstitial, the random notification entry, and seasonal
 * titles. The Today runner adds the Now interceptor and instruments VerseOfTheDay, so that class's
 * Calendar.getInstance() calls are answered by Now. Setting the "today" system property therefore
 * pins the date the screen sees, and seasonalTitlesFollowTheDate clears it when done.
 */
package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Calendar;
import java.util.Scanner;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

@RunWith(VerseOfTheDayTest.Today.class)
public class VerseOfTheDayTest {

    @Test
    public void showsTodaysEntrySharesAndClosesThroughTheInterstitial() throws Exception {
        VerseOfTheDay vod = Robolectric.buildActivity(VerseOfTheDay.class).setup().get();
        // DAY_OF_YEAR starts at 1 and the JSON array at 0, so the entry is at day - 1; for
        // example, February 1 is day 32 and index 31.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        JSONObject entry = new JSONArray(new Scanner(vod.getResources().openRawResource(R.raw.vod)).useDelimiter("\\A").next())
                .getJSONObject(day - 1);
        assertEquals(entry.getString("verse"), text(vod, R.id.verse_text));
        assertEquals(entry.getString("verseText"), text(vod, R.id.verse_full_text));
        assertEquals(entry.getString("thought"), text(vod, R.id.verse_thought));
        assertEquals(entry.getString("prayer"), text(vod, R.id.prayer_text));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting switches at hours 12, 16 and 21: 11 gives "Good Morning!", 15 "Good
        // Afternoon!", 20 "Good Evening!" and 21 or later "Good Night!".
        assertEquals(hour < 12 ? "Good Morning!" : hour < 16 ? "Good Afternoon!" : hour < 21 ? "Good Evening!" : "Good Night!",
                text(vod, R.id.greeting_text));
        // The screen records the day shown in "vodDays", using the day number as both the key
        // string and the value.
        assertEquals(day, vod.getSharedPreferences("vodDays", 0).getInt(String.valueOf(day), 0));

        vod.findViewById(R.id.next_button_container).performClick();
        Intent chooser = shadowOf(vod).getNextStartedActivity();
        assertEquals("Share Verse of the day", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text starts with the
        // reference, a blank line, then the verse text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(entry.getString("verse") + "\n\n" + entry.getString("verseText")));

        // The ads stand-in's interstitial loads off the main thread; closing shows it, then the screen finishes.
        for (int i = 0; i < 100 && vod.interstitialAd == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        vod.findViewById(R.id.prev_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vod.interstitialAd == null && vod.isFinishing());
    }

    @Test
    public void notificationOpensARandomEntryUnderItsGreeting() {
        Intent intent = new Intent().putExtra("randomise", true).putExtra("greeting", "Good morning");
        VerseOfTheDay vod = Robolectric.buildActivity(VerseOfTheDay.class, intent).setup().get();
        assertEquals("Good morning", text(vod, R.id.title_text));
        // With "randomise" the entry is not tied to today. The check only requires that
        // verseReference matches the reference on screen, and the title shows the greeting extra.
        assertTrue(vod.verseReference != null && vod.verseReference.equals(text(vod, R.id.verse_text)));
    }

    @Test
    public void seasonalTitlesFollowTheDate() {
        // Each pair is a date and the title expected on it. The date is passed as the assert
        // message, so a failure names it.
        String[][] days = {{"2027-01-02", "Happy New Year"}, {"2026-12-25", "Merry Christmas"}, {"2026-03-29", "Palm Sunday"},
                {"2026-04-02", "Last Supper"}, {"2026-04-05", "Easter Sunday"}, {"2024-04-01", "Easter Monday"}};
        try {
            for (String[] day : days) {
                System.setProperty("today", day[0]);
                assertEquals(day[0], day[1], text(Robolectric.buildActivity(VerseOfTheDay.class).setup().get(), R.id.title_text));
            }
        } finally {
            // Clearing the property returns Now to the real clock for the other tests.
            System.clearProperty("today");
        }
    }

    // java.util.Calendar reads the real clock, so the screen's Calendar.getInstance() calls are led to Now: the date
    // in the "today" property at 09:00, else now.
    public static class Today extends RobolectricTestRunner {
        public Today(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        @Override
        protected java.util.Collection<Interceptor> findInterceptors() {
            // The base runner's interceptors are kept and Now is appended to them.
            java.util.List<Interceptor> all = new java.util.ArrayList<>(super.findInterceptors());
            all.add(new Now());
            return all;
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
            // Interceptors only apply to instrumented classes. Adding VerseOfTheDay is what routes
            // its Calendar.getInstance calls to Now.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(VerseOfTheDay.class.getName()).build();
        }
    }

    public static class Now extends Interceptor {
        public Now() {
            // The MethodRef names Calendar.getInstance without a signature, so every overload is
            // matched.
            super(new MethodRef(Calendar.class, "getInstance"));
        }

        public static Calendar now() {
            Calendar now = Calendar.getInstance();
            // Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss", so "today" must be a plain date;
            // "2026-12-25" becomes 2026-12-25 09:00:00 in the default time zone.
            if (System.getProperty("today") != null) now.setTime(java.sql.Timestamp.valueOf(System.getProperty("today") + " 09:00:00"));
            return now;
        }

        public Function<Object, Object> handle(MethodSignature signature) {
            // On this path the arguments are ignored, so any getInstance overload returns now().
            return (type, self, args) -> now();
        }

        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // The zero-argument getInstance() is bound to Now.now. Overloads that take arguments
            // are bound back to Calendar's own static method with the same name and type.
            return MethodHandles.lookup().findStatic(type.parameterCount() == 0 ? Now.class : Calendar.class,
                    type.parameterCount() == 0 ? "now" : name, type);
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
