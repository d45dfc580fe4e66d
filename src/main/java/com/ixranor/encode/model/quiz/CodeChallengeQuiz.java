package com.ixranor.encode.model.quiz;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.ixranor.encode.util.JsonUtils;

import org.json.JSONArray;

/**
 * Quiz based on a code program. Holds the code, a solution and additional notes.
 */
@SuppressLint("ParcelCreator")
public class CodeChallengeQuiz extends Quiz {
    private final String solution;
    private final String code;
    private final String notes;

    /**
     * Code, solution and notes are stored without checks; equals and hashCode require code and
     * solution to be non-null.
     */
    public CodeChallengeQuiz(String title, String question, String answer, String topic,
                             String hint, boolean answered, String[] choices, String code,
                             String solution, String notes) {
        super(title, question, answer, topic, hint, answered, choices);
        this.code = code;
        this.solution = solution;
        this.notes = notes;
    }

    @Override
    public QuizType getType() {
        return QuizType.CODE_CHALLENGE;
    }

    /**
     * Parses the stored code string as a JSON array on every call; nothing is cached.
     */
    public JSONArray getCodeJson() {
        return JsonUtils.parseArray(code);
    }

    public String getSolution() {
        return solution;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CodeChallengeQuiz && super.equals(o)
                && code.equals(((CodeChallengeQuiz) o).code)
                && solution.equals(((CodeChallengeQuiz) o).solution);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + solution.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // IMPORTANT: write super content before class content
        super.writeToParcel(dest, flags);
        // Code, solution and notes follow the base fields, and the reading side must read them in
        // this same order.
        dest.writeString(code);
        dest.writeString(solution);
        dest.writeString(notes);
    }
}
