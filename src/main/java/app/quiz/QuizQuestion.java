/*
 * Holds one question whose fields are set once in the constructor, read through the getters and
 * checked against a picked answer by isCorrect.
 */
package app.quiz;

import java.util.ArrayList;

/**
 * One quiz question from the quiz JSON: the question, its answer options, the correct answer
 * (one of the options, as text) and its difficulty level ("1", "2", ...).
 */
public class QuizQuestion {
    public final String question;
    public final ArrayList<String> options;
    public final String correctAnswer;
    public final String difficulty;

    public QuizQuestion(String question, ArrayList<String> options, String correctAnswer, String difficulty) {
        this.question = question;
        this.options = options;
        this.correctAnswer = correctAnswer;
        this.difficulty = difficulty;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getDifficulty() {
        return difficulty;
    }

    // The answer is compared as trimmed text, as the level is.
    public boolean isCorrect(String answer) {
        // The comparison is case-sensitive, so "Abel" and "abel" differ while " Abel " matches
        // "Abel"; a null answer throws NullPointerException.
        return correctAnswer.trim().equals(answer.trim());
    }
}
