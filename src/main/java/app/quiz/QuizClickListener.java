/*
 * Acts on the quiz MainActivity it holds, reading and writing its level, prefs and levelView
 * fields directly. It calls reloadItems last, after the new level has been stored and shown.
 */
package app.quiz;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvitra.bibles.myquiz.MainActivity;
import com.dalvitra.bibles.myquiz.QuizActivity;

/**
 * Quiz start screen clicks. Mode 0 starts a quiz at the saved level; any other mode lets the user
 * pick the level, saves it as "quiz_level" and reloads the questions.
 */
public final class QuizClickListener implements View.OnClickListener {
    /**
     * Dialog rows are built from this array in order, so the tapped index maps straight back to a
     * value; e.g. index 2 gives "3".
     */
    public static final String[] LEVELS = {"1", "2", "3"};

    public final MainActivity activity;
    public final int mode;

    public QuizClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, QuizActivity.class));
                break;
            default:
                String[] labels = new String[LEVELS.length];
                for (int i = 0; i < LEVELS.length; i++) {
                    labels[i] = "Level " + LEVELS[i];
                }
                new AlertDialog.Builder(activity)
                        .setTitle("Choose a level")
                        .setItems(labels, (dialog, which) -> {
                            activity.level = LEVELS[which];
                            // apply writes the preference in the background, so the new level is
                            // already in memory before it reaches storage.
                            activity.prefs.edit().putString("quiz_level", activity.level).apply();
                            // For level "2" the label reads " Level 2▼ ".
                            activity.levelView.setText(" Level " + activity.level + "▼ ");
                            activity.reloadItems();
                        })
                        .show();
                break;
        }
    }
}
