/*
 * Quiz kind that adds no fields of its own: it only reports CODE_EXPLANATION, so it is parcelled,
 * compared and hashed exactly as the base Quiz.
 */
package com.ixranor.encode.model.quiz;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class CodeExplanationQuiz extends Quiz {

    public CodeExplanationQuiz(String title, String question, String answer, String topic, String hint, boolean answered, String[] choices) {
        super(title, question, answer, topic, hint, answered, choices);
    }

    @Override
    public QuizType getType() {
        return QuizType.CODE_EXPLANATION;
    }
}
