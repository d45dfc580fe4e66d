/*
 * Models a JavaScript coding challenge and reports JS_CODE_CHALLENGE as its type. On top of the
 * script fields from JavaScriptSession, it keeps a JSON string, a solution, a hint and an array of
 * test cases. It crosses Android component boundaries as a Parcel: writeToParcel appends its
 * fields after the parent's, and the Parcel constructor reads them back in the same sequence.
 * CREATOR first drops the leading type marker and then hands the remaining data to that
 * constructor.
 */
package com.ixranor.encode.data.model.session;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.util.JsonHelper;

import org.json.JSONArray;

@SuppressLint("ParcelCreator")
public class JavaScriptChallengeSession extends JavaScriptSession implements ChallengeSession {
    private String[] testCases;

    private String jsonData;
    private String solution;
    private String hint = "";

    public JavaScriptChallengeSession(String id,
                                      String title,
                                      String subtitle,
                                      String author,
                                      String category,
                                      boolean locked,
                                      String script,
                                      String[] extraScripts,
                                      String jsonData,
                                      String solution,
                                      String hint,
                                      String[] testCases){
        super(id, title, subtitle, author, category, locked, script, extraScripts);
        this.jsonData = jsonData;
        this.solution = solution;
        this.hint = hint;
        this.testCases = testCases;
    }

    protected void setTestCases(String[] testCases) {
        this.testCases = testCases;
    }

    @Override
    public String[] getTestCases() {
        return testCases;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.JS_CODE_CHALLENGE;
    }

    /**
     * The JSON is stored as a raw string and converted by JsonHelper on every call. The result for
     * malformed or null text is whatever JsonHelper returns.
     */
    public JSONArray getJsonData(){
        return JsonHelper.toJsonArray(jsonData);
    }

    public String getSolution(){
        return solution;
    }

    @Override
    public int hashCode() {
        // jsonData and solution must be non-null here, because their hashCode is called directly
        // and a null throws NullPointerException. The parent's hash is folded in first with the
        // usual 31 multiplier.
        int result = super.hashCode();
        result = 31 * result + jsonData.hashCode();
        result = 31 * result + solution.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order jsonData, solution, testCases must match the Parcel constructor exactly,
        // because Parcel reads are positional. A null testCases array is written with length -1
        // and comes back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(this.jsonData);
        dest.writeString(this.solution);
        dest.writeStringArray(this.testCases);
    }

    public JavaScriptChallengeSession(Parcel in) {
        super(in);
        this.jsonData = in.readString();
        this.solution = in.readString();
        this.setTestCases(in.createStringArray());
    }

    public static final Parcelable.Creator<JavaScriptChallengeSession> CREATOR = new Parcelable
            .Creator<JavaScriptChallengeSession>() {
        public JavaScriptChallengeSession createFromParcel(Parcel source) {
            // Skips the type marker that Session.writeToParcel writes first.
            source.readInt();
            return new JavaScriptChallengeSession(source);
        }

        public JavaScriptChallengeSession[] newArray(int size) {
            return new JavaScriptChallengeSession[size];
        }
    };
}
