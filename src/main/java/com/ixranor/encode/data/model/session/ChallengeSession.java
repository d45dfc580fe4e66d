package com.ixranor.encode.data.model.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.util.JsonHelper;

import org.json.JSONArray;

/**
 * Adds the raw JSON, answers, expected outputs and test cases. These are parcelled after all base
 * Session fields.
 */
public class ChallengeSession extends Session {
    private String json;
    private String[] answers;
    private String[] expectedOutputs;
    private String[][] testCases;

    public static final Parcelable.Creator<ChallengeSession> CREATOR = new Parcelable.Creator<ChallengeSession>() {
        public ChallengeSession readChallenge(Parcel parcel) {
            // Skips the type marker that Session.writeToParcel writes first.
            parcel.readInt();
            return new ChallengeSession(parcel);
        }

        public ChallengeSession[] newChallengeArray(int size) {
            return new ChallengeSession[size];
        }

        @Override
        public ChallengeSession createFromParcel(Parcel parcel) {
            return readChallenge(parcel);
        }

        @Override
        public ChallengeSession[] newArray(int size) {
            return newChallengeArray(size);
        }
    };

    public ChallengeSession(
            String title,
            String subtitle,
            String slug,
            String description,
            String prompt,
            String[] tags,
            String[][] grid,
            boolean completed,
            String json,
            String[] answers,
            String[] expectedOutputs,
            String[][] testCases) {
        super(title, subtitle, slug, description, prompt, tags, grid, completed);
        this.json = json;
        this.answers = answers;
        this.expectedOutputs = expectedOutputs;
        this.testCases = testCases;
    }

    /**
     * Reads in exactly the order writeToParcel writes: json, answers, expected outputs, test
     * cases. Reordering either side corrupts the result.
     */
    public ChallengeSession(Parcel parcel) {
        super(parcel);
        this.json = parcel.readString();
        setAnswers(parcel.createStringArray());
        this.expectedOutputs = (String[]) parcel.readSerializable();
        this.testCases = (String[][]) parcel.readSerializable();
    }

    @Override
    public SessionType getType() {
        return SessionType.CODE_CHALLENGE;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    /**
     * Parses json again on every call.
     */
    public JSONArray getJsonArray() {
        return JsonHelper.parseJsonArray(json);
    }

    public String getJson() {
        return json;
    }

    public String[] getAnswers() {
        return answers;
    }

    public String[][] getTestCases() {
        return testCases;
    }

    /*
     * TopekaDatabaseHelper passes the quiz's answer as json, its hints as answers and its passing
     * codes as expectedOutputs. The getters below read the fields by those meanings.
     */

    public String[] getHints() {
        return answers;
    }

    /**
     * The JavaScript and web tests, kept as a JSON array in the answer.
     */
    public JSONArray getTests() {
        return getJsonArray();
    }

    /**
     * The Python marking code, kept as plain text in the answer.
     */
    public String getMarkCode() {
        return json;
    }

    /**
     * A solution for each editor language, shown when the user peeks at the answer.
     */
    public String[] getChallengeSources() {
        return getExpectedOutputs();
    }

    public String[] getExpectedOutputs() {
        // Returns a copy so callers cannot change the stored array. Throws NullPointerException
        // when expectedOutputs is null.
        return expectedOutputs.clone();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.json);
        out.writeStringArray(this.answers);
        // Expected outputs are written as a copy, so a null value fails here. Test cases are
        // written as the stored array.
        out.writeSerializable(getExpectedOutputs());
        out.writeSerializable(getTestCases());
    }
}
