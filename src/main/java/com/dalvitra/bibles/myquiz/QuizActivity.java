/*
 * Shows a quiz one question at a time: startQuiz loads a fresh list, showQuestion builds one
 * MaterialButton per option, answer scores the first tap and colors the buttons, and the Next
 * button steps index forward until showQuestion falls through to showResult. score, index and
 * answered are shared by these methods and reset by startQuiz and showQuestion. onCreate also
 * counts quiz openings to decide when an interstitial loads, which onBackPressed shows before
 * leaving.
 */
package com.dalvitra.bibles.myquiz;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvitra.bibles.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import app.data.BibleRepository;
import app.quiz.QuizQuestion;
import app.ui.InterstitialLoadCallback;

import java.util.ArrayList;

/**
 * Runs one quiz: up to ten random questions of the saved level, read from the quiz JSON by
 * BibleRepository. Each answer is marked right or wrong at once; the score shows at the end.
 * Every third quiz loads an interstitial that is shown when the user leaves.
 */
public class QuizActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    /**
     * Raw list holding QuizQuestion objects; showQuestion casts each element when reading it.
     */
    public ArrayList questions = new ArrayList();
    public int index;
    public int score;
    /**
     * Set by the first tap on an option and cleared for each new question, so further taps on the
     * same question change neither score nor colors.
     */
    public boolean answered;

    public TextView levelView;
    public TextView progressView;
    public TextView questionView;
    public LinearLayout optionsLayout;
    public Button nextButton;
    public View resultLayout;
    public TextView scoreView;

    public SharedPreferences adPrefs;
    public int adCounter;
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        levelView = findViewById(R.id.quiz_level);
        progressView = findViewById(R.id.quiz_progress);
        questionView = findViewById(R.id.quiz_question);
        optionsLayout = findViewById(R.id.quiz_options);
        nextButton = findViewById(R.id.quiz_next);
        resultLayout = findViewById(R.id.quiz_result);
        scoreView = findViewById(R.id.quiz_score);

        // Reads index when tapped, so it always moves one past the question shown; past the last
        // one showQuestion shows the result instead.
        nextButton.setOnClickListener(v -> showQuestion(index + 1));
        findViewById(R.id.quiz_again).setOnClickListener(v -> startQuiz());
        findViewById(R.id.quiz_done).setOnClickListener(v -> onBackPressed());

        // Only used for the label here; the level reads "1" when none has been saved.
        String level = getSharedPreferences("quizLevelSharePrefs", 0).getString("quiz_level", "1");
        levelView.setText("Level " + level);

        // The counter defaults to 1 and climbs by one per quiz; at 3 an ad loads and
        // AdListenerReset sets it back to 1 when the ad is shown.
        adPrefs = getSharedPreferences("showInterstitialAdQuiz", 0);
        adCounter = adPrefs.getInt("count_tracker", 1);
        if (adCounter == 3) {
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 5));
        } else {
            // Counts openings of this screen, not restarts through Again: a stored 1 becomes 2,
            // the next opening stores 3, and the opening after that loads the ad and leaves the
            // stored value at 3.
            adPrefs.edit().putInt("count_tracker", ++adCounter).apply();
        }

        startQuiz();
    }

    // Draws a new set of questions and shows the first.
    public final void startQuiz() {
        // Again calls this too, so every restart draws a new question list and zeroes the score;
        // index is set by showQuestion(0).
        questions = new BibleRepository(this, 3).getQuizQuestions();
        score = 0;
        resultLayout.setVisibility(View.GONE);
        // With no questions the screen shows a message and hides Next, and the result panel stays
        // hidden.
        if (questions.isEmpty()) {
            progressView.setText("");
            questionView.setText("No questions for this level");
            optionsLayout.removeAllViews();
            nextButton.setVisibility(View.GONE);
            return;
        }
        showQuestion(0);
    }

    public final void showQuestion(int questionIndex) {
        // An index equal to the size means the last question has been passed, e.g. size 10 and
        // index 10, so the score is shown.
        if (questionIndex >= questions.size()) {
            showResult();
            return;
        }
        index = questionIndex;
        answered = false;
        QuizQuestion question = (QuizQuestion) questions.get(questionIndex);
        progressView.setText("Question " + (questionIndex + 1) + " of " + questions.size());
        questionView.setText(question.getQuestion());
        nextButton.setVisibility(View.INVISIBLE);
        optionsLayout.removeAllViews();
        for (String option : question.getOptions()) {
            MaterialButton button = new MaterialButton(this);
            button.setText(option);
            button.setAllCaps(false);
            // Each button captures its own question and itself, so answer receives the tapped
            // button directly.
            button.setOnClickListener(v -> answer(question, button));
            optionsLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // Marks the chosen option red when wrong and the correct one green; one answer per question.
    public final void answer(QuizQuestion question, MaterialButton chosen) {
        if (answered) {
            return;
        }
        answered = true;
        if (question.isCorrect(chosen.getText().toString())) {
            score++;
        } else {
            chosen.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(198, 40, 40)));
        }
        // Every option whose text counts as correct turns green, the chosen one included when it
        // was right.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            MaterialButton button = (MaterialButton) optionsLayout.getChildAt(i);
            if (question.isCorrect(button.getText().toString())) {
                button.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(46, 125, 50)));
            }
        }
        // After answering question 10 of 10, index + 1 equals the size, so the button reads See
        // score.
        nextButton.setText(index + 1 < questions.size() ? "Next" : "See score");
        nextButton.setVisibility(View.VISIBLE);
    }

    public final void showResult() {
        optionsLayout.removeAllViews();
        nextButton.setVisibility(View.GONE);
        progressView.setText("");
        questionView.setText("Quiz complete");
        scoreView.setText("You scored " + score + " out of " + questions.size());
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first; its dismissal clears it and comes back here.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }
}
