/*
 * Builds a one-screen devotional from three parts. The background is the stored rotating image, or
 * a festive image and title on 1–3 January, 25 December and the days around Easter. The greeting
 * depends on the hour. The verse, thought and prayer come from one entry of the raw vod JSON
 * array. Intent extras choose the entry: the day of the year, a position passed by the caller, or
 * a random one. onCreate also records which days were viewed, counts visits, sets insets and back
 * handling, and starts ad setup on a background thread. onResume only sets the resumed flag.
 */
package com.dalvitra.bibles;

import app.data.BibleRepository;

import app.callbacks.ActionHandler;

import androidx.core.view.ViewCompat;

import systembars.SystemBarsController;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BackPressHandler;

import androidx.appcompat.app.ActionBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.AdSetupRunnable;
import app.ui.VerseOfTheDayClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerseOfTheDay extends AppCompatActivity {

    /**
     * Read from intent extras and false unless both the extras and the key exist. With isFromToday
     * it decides how the verse entry is picked.
     */
    public boolean randomise = false;
    public boolean isFromToday = false;
    /**
     * Filled from the selected JSON entry, and they stay null if reading or parsing fails.
     */
    public String verseReference, verseText, thought, prayer;
    public TextView greetingView;
    public ImageView greetingIcon;
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView backgroundView;
    public TextView titleView;
    public FrameLayout adContainer;
    public static final int NO_FLAG = 0;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Set to true on the first onResume and never cleared in this class.
     */
    public boolean resumed = false;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Returning false keeps an options menu from being shown.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verse_of_the_day_view);

        // Throws if the theme gives no action bar. Otherwise the bar is hidden so the layout's own
        // title and buttons are used.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.hide();
        prevButton = (ImageView) findViewById(R.id.prev_button);
        titleView = (TextView) findViewById(R.id.title_text);
        nextButton = (ImageView) findViewById(R.id.next_button_container);
        prevButton.setOnClickListener(new VerseOfTheDayClickListener(this, 0));
        nextButton.setOnClickListener(new VerseOfTheDayClickListener(this, 1));

        ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollView);
        backgroundView = (ImageView) findViewById(R.id.bg_image);

        greetingView = (TextView) findViewById(R.id.greeting_text);
        greetingIcon = (ImageView) findViewById(R.id.greetingIcon);

        BibleRepository repository = new BibleRepository(this, 3);
        Calendar calendar = Calendar.getInstance();
        SharedPreferences drawablePrefs = getSharedPreferences("vodDrawablePosition", MODE_PRIVATE);
        // Index of the rotating background image, 0 when nothing is stored.
        int drawableIndex = drawablePrefs.getInt("iconNumber", 0);

        // Easter Sunday of the current year (Gauss's algorithm): {day, month, year}
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[] easterDate = new int[3];

        // Gauss's Easter formula in float arithmetic. year / 100 is already integer division, so
        // the floor leaves it unchanged, and (int) s1 % 30 casts before taking the remainder.
        float a = year % 19;
        float b = year % 4;
        float c = year % 7;
        float p = (float) Math.floor(year / 100);
        float q = (float) Math.floor((13 + 8 * p) / 25);
        double s1 = (p - Math.floor(p / 4)) + 15 - q;
        float m = (int) s1 % 30;

        double s = (p - Math.floor(p / 4)) + 4;
        float n = (int) s % 7;
        float d = (float) ((19 * a + m) % 30);
        float e = ((2 * b + 4 * c + 6 * d + n)) % 7;
        float g = 22 + d + e;

        // These two cases pull dates back by a week. d = 29, e = 6 gives g = 57, which would be
        // day 26 of April, so 19 is used. d = 28, e = 6 would give 25, so 18 is used.
        if ((d == 29) && (e == 6)) {
            easterDate[0] = 19;
            // 04 and 03 are octal literals equal to 4 and 3.
            easterDate[1] = 04;
            easterDate[2] = year;
        } else if ((d == 28) && (e == 6)) {
            easterDate[0] = 18;
            easterDate[1] = 04;
            easterDate[2] = year;
        } else if (g > 31) {
            easterDate[0] = (int) g - 31;
            easterDate[1] = 04;
            easterDate[2] = year;

        } else {
            easterDate[0] = (int) g;
            easterDate[1] = 03;
            easterDate[2] = year;
        }
        int easterMonth = easterDate[1];
        backgroundView.setImageDrawable(repository.getDrawableForIndex(drawableIndex));

        // Calendar.MONTH is zero-based, so 1 is added to get 1 for January and 12 for December.
        int currentMonth = calendar.get((Calendar.MONTH)) + 1;
        if (currentMonth == 1) {
            int today = calendar.get((Calendar.DATE));
            // Only days 1 to 3 of January get the New Year title and image. Later January days
            // fall back to the stored background.
            if (today != 1 && today != 2 && today != 3) {

                backgroundView.setImageDrawable(new BibleRepository(this, 3).getDrawableForIndex(drawableIndex));
            } else {
                titleView.setText("Happy New Year");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.new_year));
            }

        } else if (currentMonth == 12) {
            int today = calendar.get((Calendar.DATE));
            if (today == 25) {
                titleView.setText("Merry Christmas");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.merry_christmas));
            } else {
                backgroundView.setImageDrawable(new BibleRepository(this, 3).getDrawableForIndex(drawableIndex));
            }

        } else if (currentMonth == 3 || currentMonth == 4) {
            // All offsets are day-of-month numbers of the current month (March has 31 days). For Easter on 20 April:
            // Palm Sunday 13, Last Supper 17, Good Friday 18, Saturday 19, Monday 21.
            int easterDay = easterDate[0] + (easterMonth - currentMonth) * 31;
            int goodFriday = easterDay - 2;
            int easterSaturday = easterDay - 1;
            int lastSupper = easterDay - 3;
            int easterMonday = easterDay + 1;
            int today = calendar.get((Calendar.DATE));

            // The checks run in order and the first match wins. The offsets run from -7 to +1 and
            // never coincide, so at most one day matches.
            if (today == easterDay - 7) {
                titleView.setText("Palm Sunday");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.palm_sunday));

            } else if (today == lastSupper) {
                titleView.setText("Last Supper");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.last_supper));

            } else if (today == goodFriday) {
                titleView.setText("Good Friday");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.crucifix_dark));

            } else if (today == easterSaturday) {
                titleView.setText("Easter Saturday");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.easter_saturday));

            } else if (today == easterDay) {
                titleView.setText("Easter Sunday");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.easter_sunday));

            } else if (today == easterMonday) {
                titleView.setText("Easter Monday");
                backgroundView.setImageDrawable(getResources().getDrawable(R.drawable.easter_sunday));

            } else {

                backgroundView.setImageDrawable(new BibleRepository(this, 3).getDrawableForIndex(drawableIndex));
            }
        } else {

            backgroundView.setImageDrawable(new BibleRepository(this, 3).getDrawableForIndex(drawableIndex));
        }

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String greeting;

        // HOUR_OF_DAY runs from 0 to 23. 0–11 is morning, 12–15 afternoon, 16–20 evening and 21–23
        // night.
        if (currentHour >= 0 && currentHour < 12) {
            greeting = "morning";

        } else if (currentHour >= 12 && currentHour < 16) {
            greeting = "afternoon";
        } else if (currentHour >= 16 && currentHour < 21) {
            greeting = "evening";
        } else if (currentHour >= 21 && currentHour < 24) {
            greeting = "night";
        } else {
            greeting = "love";
        }
        // Morning and afternoon share the breakfast icon, while evening and night share the moon
        // icon.
        if (greeting.equals("morning")) {
            greetingView.setText("Good Morning!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_breakfast));
        }

        if (greeting.equals("afternoon")) {
            greetingView.setText("Good Afternoon!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_breakfast));
        }
        if (greeting.equals("evening")) {
            greetingView.setText("Good Evening!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_moon));
        }
        if (greeting.equals("night")) {
            greetingView.setText("Good Night!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_moon));
        }
        if (greeting.equals("love")) {
            greetingView.setText("God loves you!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart));
        }
        greetingView.setVisibility(View.VISIBLE);
        greetingIcon.setVisibility(View.VISIBLE);
        TextView verseReferenceView = findViewById(R.id.verse_text);
        TextView verseTextView = findViewById(R.id.verse_full_text);
        TextView verseThoughtView = findViewById(R.id.verse_thought);
        TextView prayerTextView = findViewById(R.id.prayer_text);
        TextView dateView = findViewById(R.id.date_view);

        verseTextView.setLineSpacing(0f, 1.4f);
        verseTextView.setLetterSpacing(0.02f);
        verseThoughtView.setLineSpacing(0f, 1.4f);
        verseThoughtView.setLetterSpacing(0.02f);
        prayerTextView.setLineSpacing(0f, 1.4f);
        prayerTextView.setLetterSpacing(0.02f);

        int position = 0;
        try {
            // getExtras() returns null for an intent without extras. The exception is caught and
            // both flags stay false, so randomise can only be true when extras exist, and the
            // getExtras() calls in the else branch below rely on that.
            randomise = getIntent().getExtras().getBoolean("randomise");
            isFromToday = getIntent().getExtras().getBoolean("isFromToday");
        } catch (Exception ignored) {
        }

        if (!randomise) {
            // Zero-based index into the JSON array: day 1 of the year reads entry 0, and day 45
            // reads entry 44.
            position = (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
            dateView.setVisibility(View.VISIBLE);
            // Formats as abbreviated weekday, " , ", abbreviated month and day number, in the
            // default locale.
            dateView.setText(new SimpleDateFormat("E , MMM d").format(Calendar
                    .getInstance().getTimeInMillis()));
            SharedPreferences savedPrefs = getSharedPreferences("vodDays", MODE_PRIVATE);
            String storeToday = String.valueOf(Calendar
                    .getInstance().get(Calendar.DAY_OF_YEAR));
            SharedPreferences.Editor dayEditor = savedPrefs.edit();
            // Records the day with its number as both key and value, for example key "45" maps to
            // 45. Repeat visits on the same day overwrite that entry.
            dayEditor.putInt(storeToday, Integer.parseInt(storeToday));
            dayEditor.apply();
        } else {
            if (isFromToday) {
                // Reuses the position given by the caller, or 0 if that key is absent.
                position = getIntent().getExtras().getInt("randomisedDay");
            } else {
                Random random = new Random();
                // Random entry from 0 to 364, and a greeting extra, if present, replaces the
                // title.
                position = random.nextInt(365);
                String greetingMessage = getIntent().getExtras().getString("greeting");
                if (greetingMessage != null) {
                    titleView.setText(greetingMessage);
                }
            }
        }

        InputStream inputStream = getResources().openRawResource
                (R.raw.vod);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Reads the raw resource one byte at a time. On IOException the stack trace is printed
            // and parsing below works on whatever bytes were read.
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The bytes are decoded with the platform default charset.
        String jsonString = outputStream.toString();

        try {

            JSONArray jsonArray = null;
            jsonArray = new JSONArray(jsonString);
            // An index past the end of the array, or a malformed file, throws JSONException. The
            // catch below prints it, and the verse views keep their layout text.
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            // The entry is serialised and parsed again into a second JSONObject before its four
            // string fields are read. A missing field also ends in the catch.
            String verse = jsonObject.toString();
            JSONObject verseObject = null;
            verseObject = new JSONObject(verse);
            verseReference = verseObject.getString("verse");
            verseText = verseObject.getString("verseText");
            thought = verseObject.getString("thought");
            prayer = verseObject.getString("prayer");
            verseReferenceView.setText(verseReference);
            verseReferenceView.setLineSpacing(0f, 1.2f);
            verseTextView.setText((verseText));

            // The same asset font is loaded separately for each of the three text views that use
            // it.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf");

            verseTextView.setTypeface(typeface);
            verseTextView.setLineSpacing(0f, 1.2f);

            verseThoughtView.setText((thought));

            Typeface thoughtTypeface = Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf");

            verseThoughtView.setTypeface(thoughtTypeface);
            verseThoughtView.setLineSpacing(0f, 1.2f);

            prayerTextView.setText(prayer);
            prayerTextView.setLineSpacing(0f, 1.2f);

            Typeface typefaceP = Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf");
            prayerTextView.setTypeface(typefaceP);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // Edge-to-edge starts at API 35 with the inset listener on the scroll root. Failures
            // are swallowed, and the default window layout stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                Window window = getWindow();
                EdgeToEdgeUtils.applyEdgeToEdge(window, true);

                View root = findViewById(R.id.scroll_root_layout);
                ActionHandler handler = new ActionHandler(this, 27);
                ViewCompat.setOnApplyWindowInsetsListener(root, handler);
            }
        } catch (Exception ignored) {
        }
        // Registered with this activity as lifecycle owner, so the callback goes away when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(11, this, false));
        // Ad setup runs off the main thread and starts only after the views and verse content are
        // set.
        Thread thread = new Thread(new AdSetupRunnable(this, 0));
        thread.start();

        SharedPreferences dashboardPrefs = getSharedPreferences("bible_dashboard", Context.MODE_PRIVATE);

        // Counts how many times this screen is created, stored under the key "pray" in the
        // dashboard preferences, starting from 0 when absent.
        int useCount = dashboardPrefs.getInt("pray", 0);

        useCount++;

        SharedPreferences.Editor dashEditor = dashboardPrefs.edit();
        dashEditor.putInt("pray", useCount);
        dashEditor.apply();
        SystemBarsController.apply(this, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }
}
