/*
 * Runs the quiz answer screen full screen, showing the saved quiz level in the header and loading
 * quiz questions from BibleRepository into items. The report card and the level header each get a
 * QuizClickListener, told apart by 0 and 1. reloadItems sets needsRefresh, so after it has run
 * every onResume fetches the questions again.
 */
package com.dalvitra.bibles.myquiz;

import app.data.BibleRepository;
import app.quiz.QuizClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.dalvitra.bibles.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    // Quiz items
    public ArrayList items = new ArrayList<>();
    public TextView levelView;
    public SharedPreferences prefs;

    public String level;
    public boolean needsRefresh = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ActionBar actionBar = getSupportActionBar();
            // Access the action bar when necessary
            Objects.requireNonNull(actionBar).hide();
            // Hide the status bar
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            // Window features must be requested before setContentView, which is why this runs
            // above it.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) { e.printStackTrace(); }

        setContentView(R.layout.activity_quiz_answer);
        ProgressBar progBar = findViewById(R.id.progressBar);

        levelView = findViewById(R.id.header_title);

        final View reportCard = findViewById(R.id.report_card);
        reportCard.setOnClickListener(new QuizClickListener(this, 0));
        levelView.setOnClickListener( new QuizClickListener(this, 1));

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences quizPrefs = getSharedPreferences("quizLevelSharePrefs",0);
        prefs = quizPrefs;
        // A missing "quiz_level" falls back to "1".
        level = quizPrefs.getString("quiz_level", "1");
        // Show the stored quiz level
        levelView.setText(" Level " + level + "▼ ");

        reloadItems();

    } //End Create

    @Override
    public final void onResume()
    {
        super.onResume();
        // Once set by reloadItems, the old list is emptied and replaced by a new one on every
        // resume.
        if(needsRefresh) {
            if(!items.isEmpty()) { items.clear();  }
            items = new BibleRepository(this, 3).getQuizQuestions();
        }
    }

    // Reload the quiz items
    public final void reloadItems()
    {
        // The old list is cleared before the repository's new list replaces the field.
        if( !items.isEmpty() ) items.clear();
        items = new BibleRepository(this, 3).getQuizQuestions();
        needsRefresh = true;
    }

}
