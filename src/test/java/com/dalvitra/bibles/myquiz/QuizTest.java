/*
 * Plays the quiz app through its screens. Picking a level from the header dialog stores it in
 * quizLevelSharePrefs. The quiz screen then asks ten distinct questions of that level, whose
 * correct answers are read from the raw quiz JSON. A second test opens the quiz screen three times
 * to reach the interstitial ad, leaves it, and checks that a level without questions says so.
 */
package com.dalvitra.bibles.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvitra.bibles.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Test
    public void pickLevelThenAnswerTenQuestionsOfItAndSeeTheScore() throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView level = start.findViewById(R.id.header_title);
        assertEquals(" Level 1▼ ", level.getText().toString());
        level.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second list item is level 2, which is saved as the string "2".
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", start.getSharedPreferences("quizLevelSharePrefs", 0).getString("quiz_level", null));
        assertEquals(" Level 2▼ ", level.getText().toString());

        start.findViewById(R.id.report_card).performClick();
        // The started intent is taken from the shadow, and QuizActivity is built from it by hand,
        // since Robolectric does not launch it.
        Intent next = shadowOf(start).getNextStartedActivity();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, next).setup().get();
        assertEquals("Level 2", ((TextView) quiz.findViewById(R.id.quiz_level)).getText().toString());

        // The answers of level 2 from the quiz JSON; all but the last question answered right.
        Map<String, String> answers = new HashMap<>();
        // The \A delimiter makes Scanner return the whole resource as one token.
        JSONArray all = new JSONArray(new Scanner(quiz.getResources().openRawResource(R.raw.quiz)).useDelimiter("\\A").next());
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            // Keeps only questions with difficulty "2", mapping each question's text to its
            // correct answer.
            if (q.getString("difficulty").equals("2")) answers.put(q.getString("question"), q.getString("correctAnswer"));
        }
        HashSet<String> asked = new HashSet<>();
        for (int n = 1; n <= 10; n++) {
            assertEquals("Question " + n + " of 10", ((TextView) quiz.findViewById(R.id.quiz_progress)).getText().toString());
            String question = ((TextView) quiz.findViewById(R.id.quiz_question)).getText().toString();
            // Each shown question must belong to level 2 and must not have been asked before in
            // this quiz.
            assertTrue(answers.containsKey(question) && asked.add(question));
            android.view.ViewGroup options = quiz.findViewById(R.id.quiz_options);
            for (int i = 0; i < options.getChildCount(); i++) {
                TextView option = (TextView) options.getChildAt(i);
                // For questions 1 to 9 this clicks the correct option. For question 10 the
                // comparison flips, so the first wrong option is clicked, which gives 9 of 10.
                if (option.getText().toString().equals(answers.get(question)) != (n == 10)) {
                    option.performClick();
                    break;
                }
            }
            TextView nextButton = quiz.findViewById(R.id.quiz_next);
            // The last question's button reads See score instead of Next.
            assertEquals(n < 10 ? "Next" : "See score", nextButton.getText().toString());
            nextButton.performClick();
        }
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_result).getVisibility());
        assertEquals("You scored 9 out of 10", ((TextView) quiz.findViewById(R.id.quiz_score)).getText().toString());
    }

    @Test
    public void everyThirdQuizShowsAnInterstitialOnLeavingAndALevelWithoutQuestionsSaysSo() {
        QuizActivity quiz = null;
        // Only the third screen's interstitialAd is checked; the first two builds are there to
        // advance the count.
        for (int i = 0; i < 3; i++) {
            quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.interstitialAd != null);
        quiz.findViewById(R.id.quiz_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving, count_tracker reads 1, the ad reference is cleared and the screen is
        // finishing.
        assertEquals(1, quiz.adPrefs.getInt("count_tracker", 0));
        assertTrue(quiz.interstitialAd == null && quiz.isFinishing());

        // Level 4 is written directly into the prefs; its screen shows the empty message and hides
        // Next.
        quiz.getSharedPreferences("quizLevelSharePrefs", 0).edit().putString("quiz_level", "4").commit();
        QuizActivity empty = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals("No questions for this level", ((TextView) empty.findViewById(R.id.quiz_question)).getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.quiz_next).getVisibility());
    }
}
