package com.dalvitra.bibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Scanner;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayTest {

    @Test
    public void showsTodaysEntrySharesAndClosesThroughTheInterstitial() throws Exception {
        VerseOfTheDay vod = Robolectric.buildActivity(VerseOfTheDay.class).setup().get();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        JSONObject entry = new JSONArray(new Scanner(vod.getResources().openRawResource(R.raw.vod)).useDelimiter("\\A").next())
                .getJSONObject(day - 1);
        assertEquals(entry.getString("verse"), text(vod, R.id.verse_text));
        assertEquals(entry.getString("verseText"), text(vod, R.id.verse_full_text));
        assertEquals(entry.getString("thought"), text(vod, R.id.verse_thought));
        assertEquals(entry.getString("prayer"), text(vod, R.id.prayer_text));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(hour < 12 ? "Good Morning!" : hour < 16 ? "Good Afternoon!" : hour < 21 ? "Good Evening!" : "Good Night!",
                text(vod, R.id.greeting_text));
        assertEquals(day, vod.getSharedPreferences("vodDays", 0).getInt(String.valueOf(day), 0));

        vod.findViewById(R.id.next_button_container).performClick();
        Intent chooser = shadowOf(vod).getNextStartedActivity();
        assertEquals("Share Verse of the day", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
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
        assertTrue(vod.verseReference != null && vod.verseReference.equals(text(vod, R.id.verse_text)));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
